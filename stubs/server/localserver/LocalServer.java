/*
 * Stand-in for the app's servers (every *.example host in the code): one small HTTP server on a
 * loopback port, serving each endpoint the app calls from the data files beside it and keeping
 * real state (app authentication, synced settings, phone codes, subscriptions). It is a billing
 * stand-in too: every number is unsubscribed unless a test's own call to subscribe() sets it.
 * start() points the app at it through the system properties that ServerSetting reads.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LocalServer {
    public static final String PACKAGE = "lk.bhasha.helakuru.lite";
    /** Subscriptions run to the end of the year. */
    private static final String SUBSCRIPTION_END = java.time.Year.now() + "-12-31 23:59:59";

    private final HttpServer server;
    private final KeyPair keyPair;
    private final Gson gson = new Gson();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private final Set<String> blockedDevices = ConcurrentHashMap.newKeySet();
    private final Set<String> authKeys = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> syncedSettings = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> references = new ConcurrentHashMap<>();
    private final Map<String, String> deviceNumbers = new ConcurrentHashMap<>();
    private final Map<String, String> profilePhones = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public LocalServer() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and points the app at this server. */
    public LocalServer start() {
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("app.server.key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        return this;
    }

    public void stop() {
        System.clearProperty("app.server");
        System.clearProperty("app.server.key");
        server.stop(0);
    }

    /** A test's own call: the number becomes a subscriber. */
    public void subscribe(String msisdn) {
        subscribed.add(normalise(msisdn));
    }

    /** A test's own call: the device's app authentication is refused from now on. */
    public void block(String deviceId) {
        blockedDevices.add(deviceId);
    }

    /** The code last issued for the number, as the subscriber would read it in an SMS. */
    public String codeFor(String msisdn) {
        return codes.get(normalise(msisdn));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        try {
            if (path.endsWith("/auth/AppAuthentication")) {
                authenticate(exchange, body);
            } else if (path.endsWith("/auth/CheckUpdates")) {
                checkUpdates(exchange, body);
            } else if (path.equals("/ip")) {
                send(exchange, 200, "text/html", "<html><body>Current IP Address: "
                        + exchange.getRemoteAddress().getAddress().getHostAddress() + "</body></html>");
            } else if (path.equals("/country")) {
                country(exchange);
            } else if (path.endsWith("/userPreferencesSync/msisdn")) {
                syncSettings(exchange, form(body));
            } else if (path.endsWith("/userPreferencesSync/NewDashboard")) {
                JsonObject reply = okStatus();
                reply.add("dashboard_data", data("dashboard.json"));
                sendJson(exchange, 200, reply);
            } else if (path.endsWith("/themes/categories") || path.endsWith("/themes/featured")) {
                JsonObject reply = okStatus();
                reply.add("Data", data("themes.json").getAsJsonObject().get(path.substring(path.lastIndexOf('/') + 1)));
                sendJson(exchange, 200, reply);
            } else if (path.matches(".*\\.(png|gif|jpg)")) {
                String format = path.contains("/lite/images/") ? "gif" : "png";
                sendBytes(exchange, 200, "image/" + format, image(path, format));
            } else if (path.endsWith("/themes/v2")) {
                themes(exchange, form(body));
            } else if (path.endsWith("/verifyNumber")) {
                verifyNumber(exchange, form(body));
            } else if (path.endsWith("/db/suggestionsDb-lite.zip")) {
                sendBytes(exchange, 200, "application/zip", suggestionsArchive());
            } else if (path.endsWith("/user/profile")) {
                profile(exchange, form(body));
            } else if (path.endsWith("/activateThemes/")) {
                activate(exchange, form(body));
            } else if (path.endsWith("/deactivateThemes/")) {
                deactivate(exchange, form(body).get("msisdn"));
            } else if (path.contains("/checkThemeStatus/")) {
                String msisdn = deviceNumbers.get(String.valueOf(exchange.getRequestHeaders().getFirst("deviceid")));
                JsonObject reply = okStatus();
                reply.add("Data", subscription(msisdn));
                sendJson(exchange, 200, reply);
            } else if (path.endsWith("/pro/requestOtp")) {
                encrypted(exchange, body, (headers, params) -> requestOtp(params.get("msisdn")));
            } else if (path.endsWith("/pro/validateOtp")) {
                encrypted(exchange, body, (headers, params) -> validateOtp(params));
            } else if (path.endsWith("/pro/deactivate")) {
                encrypted(exchange, body, (headers, params) -> {
                    subscribed.remove(normalise(params.get("msisdn")));
                    JsonObject reply = new JsonObject();
                    reply.addProperty("status", "DEACTIVATED");
                    return reply;
                });
            } else if (path.endsWith("/sync/statusUpdate")) {
                encrypted(exchange, body, this::statusUpdate);
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    // App authentication: a key for a known package and a device that is not blocked.
    private void authenticate(HttpExchange exchange, String body) throws IOException {
        JsonObject appData = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("AppData");
        if (appData == null || !appData.has("APP") || !appData.has("DID") || !appData.has("IID_TOKEN")) {
            send(exchange, 400, "text/plain", "Invalid parameters");
        } else if (!PACKAGE.equals(appData.get("APP").getAsString())) {
            send(exchange, 404, "text/plain", "Unknown application");
        } else if (blockedDevices.contains(appData.get("DID").getAsString())) {
            send(exchange, 403, "text/plain", "Unauthorized");
        } else {
            String key = UUID.randomUUID().toString();
            authKeys.add(key);
            JsonObject data = authData();
            data.addProperty("AuthKey", key);
            data.addProperty("AuthMode", "production");
            JsonObject reply = new JsonObject();
            reply.add("Data", data);
            sendJson(exchange, 200, reply);
        }
    }

    private void checkUpdates(HttpExchange exchange, String body) throws IOException {
        if (!authKeys.contains(String.valueOf(exchange.getRequestHeaders().getFirst("auth-key")))) {
            send(exchange, 401, "text/plain", "Invalid authentication");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("Data", authData());
        sendJson(exchange, 200, reply);
    }

    private JsonObject authData() {
        JsonObject data = new JsonObject();
        JsonObject ads = new JsonObject();
        ads.addProperty("AdBanner", true);
        ads.addProperty("AdInterstitial", false);
        ads.addProperty("AdMedium", false);
        data.add("AdData", ads);
        data.add("AppData", data("app.json"));
        return data;
    }

    private void country(HttpExchange exchange) throws IOException {
        String ip = String.valueOf(query(exchange).get("ip"));
        for (String line : text("ip-countries.tsv").split("\n")) {
            String[] parts = line.split("\t");
            if (parts.length == 2 && ip.startsWith(parts[0])) {
                JsonObject reply = new JsonObject();
                reply.addProperty("countryname", parts[1].trim());
                sendJson(exchange, 200, reply);
                return;
            }
        }
        send(exchange, 404, "text/plain", "Unknown address");
    }

    // Settings sync: the first sync of a device gets what it stored before; later ones store.
    private void syncSettings(HttpExchange exchange, Map<String, String> form) throws IOException {
        String device = String.valueOf(exchange.getRequestHeaders().getFirst("deviceid"));
        JsonObject stored = syncedSettings.computeIfAbsent(device, d -> new JsonObject());
        if (form.containsKey("last_sync_date")) {
            for (String part : new String[]{"keyboard", "theme"}) {
                String value = form.get(part);
                if (value != null && !value.isEmpty()) {
                    stored.add(part, JsonParser.parseString(value));
                }
            }
        }
        JsonObject reply = okStatus();
        reply.add("sync_data", stored);
        reply.add("modules", data("modules.json"));
        sendJson(exchange, 200, reply);
    }

    private void themes(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonElement themes = data("themes.json").getAsJsonObject().get(String.valueOf(form.get("cat_id")));
        JsonObject reply = themes == null ? status(404, "No such category") : okStatus();
        reply.add("Data", themes == null ? new JsonObject() : themes);
        sendJson(exchange, 200, reply);
    }

    // Phone verification: a code is issued for a number of the supported providers.
    private void verifyNumber(HttpExchange exchange, Map<String, String> form) throws IOException {
        String msisdn = normalise(form.get("msisdn"));
        String reference = issueCode(msisdn);
        if (reference == null) {
            JsonObject reply = status(400, "Unsupported number");
            sendJson(exchange, 200, reply);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("reference", reference);
        JsonObject inner = new JsonObject();
        inner.addProperty("serverRef", reference);
        data.add("data", inner);
        JsonObject reply = okStatus();
        reply.add("Data", data);
        sendJson(exchange, 200, reply);
    }

    /** A six-digit code for a mobile number of the supported providers, and its reference. */
    private String issueCode(String msisdn) {
        if (!msisdn.matches("947[0167]\\d{7}")) {
            return null;
        }
        String reference = UUID.randomUUID().toString();
        codes.put(msisdn, String.format("%06d", random.nextInt(1000000)));
        references.put(reference, msisdn);
        return reference;
    }

    // Activation with the code sent for the reference (an empty code polls): only a subscribed
    // number becomes active, on this device.
    private void activate(HttpExchange exchange, Map<String, String> form) throws IOException {
        String msisdn = references.get(String.valueOf(form.get("server_reference")));
        String pin = String.valueOf(form.get("pin"));
        JsonObject reply;
        if (msisdn == null || !msisdn.equals(normalise(form.get("msisdn")))) {
            reply = status(400, "Unknown request");
        } else if (!pin.isEmpty() && !pin.equals(codes.get(msisdn))) {
            reply = status(401, "The code is not correct");
        } else if (!subscribed.contains(msisdn)) {
            reply = status(402, "This number has no subscription");
        } else {
            deviceNumbers.put(String.valueOf(exchange.getRequestHeaders().getFirst("deviceid")), msisdn);
            reply = okStatus();
            reply.add("Data", subscription(msisdn));
        }
        sendJson(exchange, 200, reply);
    }

    private void deactivate(HttpExchange exchange, String msisdn) throws IOException {
        subscribed.remove(normalise(msisdn));
        deviceNumbers.values().remove(normalise(msisdn));
        JsonObject reply = okStatus();
        reply.add("Data", subscription(null));
        sendJson(exchange, 200, reply);
    }

    // The user's profile: a phone given once is kept for the Firebase user and sent back as msisdn.
    private void profile(HttpExchange exchange, Map<String, String> form) throws IOException {
        String id = String.valueOf(form.get("firebase_id"));
        String phone = form.get("phone");
        if (phone != null && !phone.isEmpty() && !phone.equals("null")) {
            profilePhones.put(id, phone);
        }
        JsonObject data = new JsonObject();
        data.addProperty("firebaseID", id);
        data.addProperty("email", form.get("email"));
        data.addProperty("profileId", String.valueOf(Math.abs(id.hashCode())));
        data.addProperty("msisdn", profilePhones.getOrDefault(id, ""));
        JsonObject reply = okStatus();
        reply.add("Data", data);
        sendJson(exchange, 200, reply);
    }

    private JsonObject subscription(String msisdn) {
        boolean active = msisdn != null && subscribed.contains(msisdn);
        JsonObject data = new JsonObject();
        data.addProperty("SUBSCRIPTION_STATUS", active ? "ACTIVE" : "DEACTIVATED");
        data.addProperty("TRIAL_AVAILABILITY", false);
        data.addProperty("PAYMENT_METHOD", "1");
        data.addProperty("AMOUNT_LABEL", active ? "LKR 5 + tax per day" : "");
        data.addProperty("VALID_UNTIL", active ? SUBSCRIPTION_END : "");
        data.addProperty("MSISDN", active ? msisdn : "");
        return data;
    }

    private JsonObject requestOtp(String msisdn) {
        String reference = issueCode(normalise(msisdn));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", reference == null ? 400 : 200);
        reply.addProperty("message", reference == null ? "Unsupported number" : "A code was sent to " + msisdn);
        if (reference != null) {
            reply.addProperty("token", reference);
        }
        return reply;
    }

    private JsonObject validateOtp(Map<String, String> params) {
        String msisdn = normalise(params.get("msisdn"));
        boolean valid = String.valueOf(params.get("pin")).equals(codes.get(msisdn));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", valid && subscribed.contains(msisdn) ? "ACTIVE" : "DEACTIVATED");
        reply.addProperty("message", valid ? "" : "The code is not correct");
        return reply;
    }

    private JsonObject statusUpdate(Map<String, String> headers, Map<String, String> params) {
        String msisdn = normalise(tokenClaim(params.get("user_token"), "phone_number"));
        boolean active = subscribed.contains(msisdn);
        JsonObject reply = new JsonObject();
        reply.addProperty("sts", active);
        reply.addProperty("phn", msisdn);
        reply.addProperty("mth", "1");
        reply.addProperty("amnt", active ? "LKR 5 + tax per day" : "");
        reply.addProperty("sbid", active ? msisdn : "");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        reply.addProperty("sbdt", active ? today : "null");
        reply.addProperty("tndt", active ? SUBSCRIPTION_END : "null");
        return reply;
    }

    // The suggestions database: one table per folded first letter (a-z, 0-9, Sinhala letters), with
    // words.tsv (word, frequency) filed in them, user_version 1, zipped as the archive's only entry.
    private static byte[] suggestionsArchive() throws IOException {
        java.io.File file = java.io.File.createTempFile("suggestions", ".db");
        try {
            try (java.sql.Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new java.util.Properties())) {
                db.createStatement().execute("PRAGMA user_version = 1");
                String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
                for (char c = 0x0D85; c <= 0x0DC6; c++) {
                    letters += c;
                }
                for (char c : letters.toCharArray()) {
                    db.createStatement().execute("CREATE TABLE IF NOT EXISTS suggestionsTable_" + (int) foldFirstLetter(c)
                            + " (word TEXT, frequency INTEGER, usage INTEGER)");
                }
                for (String line : text("words.tsv").split("\n")) {
                    String[] parts = line.split("\t");
                    String table = "suggestionsTable_" + (int) foldFirstLetter(parts[0].toLowerCase().charAt(0));
                    try (java.sql.PreparedStatement insert = db.prepareStatement(
                            "INSERT INTO " + table + " (word, frequency, usage) VALUES (?, ?, 0)")) {
                        insert.setString(1, parts[0]);
                        insert.setInt(2, Integer.parseInt(parts[1].trim()));
                        insert.execute();
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("suggestionsDb-lite.db"));
                zip.write(java.nio.file.Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (java.sql.SQLException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** Letters that sound alike share a table: aspirates with plain letters, and so on. */
    private static char foldFirstLetter(char c) {
        String from = "\u0d9b\u0d9d\u0db3\u0db5\u0db7\u0dc1\u0da0\u0da1\u0dad\u0dae\u0daf\u0db0";
        String to = "\u0d9a\u0d9c\u0dac\u0db4\u0db6\u0dc3\u0d9a\u0d9a\u0da7\u0da7\u0da9\u0da9";
        int i = from.indexOf(c);
        return i < 0 ? c : to.charAt(i);
    }

    /** A claim of an ID token's payload (the middle of its three dot-separated parts). */
    private String tokenClaim(String token, String claim) {
        String[] parts = String.valueOf(token).split("\\.");
        if (parts.length != 3) {
            return "";
        }
        JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return payload.has(claim) ? payload.get(claim).getAsString() : "";
    }

    interface EncryptedEndpoint {
        JsonObject reply(Map<String, String> headers, Map<String, String> params) throws GeneralSecurityException;
    }

    // The encrypted API: header "a" is the request key wrapped with this server's RSA key, header
    // "b" and the body are AES with that key; the reply's "data" is AES with it too.
    private void encrypted(HttpExchange exchange, String body, EncryptedEndpoint endpoint)
            throws IOException, GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String key = new String(rsa.doFinal(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("a"))),
                StandardCharsets.UTF_8);
        Map<String, String> headers = jsonMap(aes(key, Cipher.DECRYPT_MODE, exchange.getRequestHeaders().getFirst("b")));
        Map<String, String> params = jsonMap(aes(key, Cipher.DECRYPT_MODE, body));
        JsonObject reply = new JsonObject();
        JsonObject replyStatus = new JsonObject();
        JsonObject result = endpoint.reply(headers, params);
        if (result.has("error")) {
            replyStatus.addProperty("code", "400");
            replyStatus.addProperty("error", result.get("error").getAsString());
            reply.addProperty("data", "");
        } else {
            replyStatus.addProperty("code", "200");
            reply.addProperty("data", aes(key, Cipher.ENCRYPT_MODE, gson.toJson(result)));
        }
        reply.add("status", replyStatus);
        sendJson(exchange, 200, reply);
    }

    private static String aes(String key, int mode, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private Map<String, String> jsonMap(String json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
        }
        return map;
    }

    /** Local form of a Sri Lankan number: 94 and nine digits. */
    static String normalise(String msisdn) {
        String digits = String.valueOf(msisdn).replaceAll("\\D", "");
        if (digits.startsWith("0")) {
            digits = "94" + digits.substring(1);
        } else if (digits.length() == 9) {
            digits = "94" + digits;
        }
        return digits;
    }

    private static JsonObject status(int code, String description) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("description", description);
        JsonObject reply = new JsonObject();
        reply.add("Status", status);
        return reply;
    }

    private static JsonObject okStatus() {
        return status(200, "Success");
    }

    // Links to the app's servers in the data point at this server.
    private JsonElement data(String name) {
        return JsonParser.parseString(text(name).replaceAll("https://[a-z-]+\\.example", System.getProperty("app.server")));
    }

    // A plain picture in one colour taken from its path; GIF where the app loads GIFs.
    private static byte[] image(String path, String format) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = picture.getGraphics();
        graphics.setColor(new java.awt.Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, format, bytes);
        return bytes.toByteArray();
    }

    private static String text(String name) {
        try (InputStream in = LocalServer.class.getResourceAsStream("data/" + name)) {
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return form;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(json));
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        sendBytes(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
