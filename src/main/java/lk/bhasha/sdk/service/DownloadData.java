/*
 * Each execute call starts its own thread. The thread opens a connection to the builder's URL
 * resolved through ServerSetting.url, sets the method, a JSON content type and the headers from
 * AppHandler.getHeaders, writes the optional body and reads the reply text. The outcome is posted
 * to a main-looper handler and routed by status code. The listener is looked up at delivery, not
 * when execute is called, and with none set the reply is dropped.
 */
package lk.bhasha.sdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lk.bhasha.helakuru.lite.common.network.ServerSetting;
import lk.bhasha.sdk.lite.util.AppHandler;
import lk.bhasha.sdk.model.DownloadDataBuilder;

/**
 * Sends a raw JSON request with the app's headers on a background thread and reports the reply to
 * the listener on the main thread: success for a 2xx status, failure with the status otherwise
 * (0 when the server could not be reached).
 */
public class DownloadData {

    public interface DownloadListener {
        void onDownloadSuccess(String result, int messageId, int responseCode);

        void onDownloadFailed(String message, int type, int code);
    }

    private final Context context;
    private final DownloadDataBuilder builder;
    private DownloadListener listener;

    public DownloadData(Context context, DownloadDataBuilder builder) {
        // Only the application context is kept, so the background thread holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.builder = builder;
    }

    public void setOnDownloadListener(String tag, DownloadListener listener) {
        this.listener = listener;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays 0 when an IOException comes before a status is read, which sends the exception
            // message to onDownloadFailed.
            int code = 0;
            String text;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(builder.getUrl())).openConnection();
                connection.setRequestMethod(builder.getMethod());
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Content-Type", "application/json");
                for (Map.Entry<String, String> header : AppHandler.getHeaders(context).entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // With a null body no output stream is opened, so the request goes without one.
                if (builder.getRawData() != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(builder.getRawData().getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // Statuses of 400 and up carry their body on the error stream. getErrorStream can
                // return null, and that becomes an empty string.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                text = String.valueOf(e.getMessage());
            }
            final int responseCode = code;
            final String result = text;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                // For example, 204 goes to onDownloadSuccess, while 304, 404 or 0 go to
                // onDownloadFailed with the message id passed in the type argument.
                if (responseCode >= 200 && responseCode < 300) {
                    listener.onDownloadSuccess(result, builder.getMessageId(), responseCode);
                } else {
                    listener.onDownloadFailed(result, builder.getMessageId(), responseCode);
                }
            });
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The body is copied in 4 KB chunks until read returns -1, then decoded as UTF-8 all at
        // once, so a multi-byte character split across chunks still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
