/*
 * Downloads the suggestion database archive on its own thread into the app's files directory,
 * streaming it in 4096-byte chunks and logging percent progress when the server reports a length.
 * When the stream ends it hands over to the listener, cast to ExtractTask, by calling
 * importAndReopen. Any exception instead logs the failure and clears the updating flag on that
 * listener's owner. The streams and the connection are closed whether or not the download
 * succeeded.
 */
package app.suggest;

import android.content.Context;
import android.util.Log;

import lk.bhasha.helakuru.lite.common.network.ServerSetting;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class SuggestionDbDownloader extends Thread {
    public final Context context;
    public final DownloadListener listener;

    public SuggestionDbDownloader(SuggestionDb suggestionDb, Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The same path that SuggestionManager.initialize gives to the ExtractTask it passes in as
        // the listener.
        String filePath = this.context.getFilesDir() + "/suggestionsDb-lite.zip";
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            // The address goes through ServerSetting.url before it is opened.
            URL url = new URL(ServerSetting.url("https://files.wordlist-cdn.example/db/suggestionsDb-lite.zip"));
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // A non-200 status fails the download like a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            // getContentLength returns -1 when the server sends no length, and then no progress is
            // logged.
            int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            // A FileOutputStream opened without append replaces any earlier archive at this path.
            output = new FileOutputStream(filePath);
            byte[] data = new byte[4096];
            long total = 0;
            boolean downloaded;
            while (true) {
                int count = input.read(data);
                downloaded = count == -1;
                if (downloaded) {
                    break;
                }
                total += (long) count;
                if (fileLength > 0) {
                    // The product is computed in long before the cast, so 100 * total cannot
                    // overflow int; for example, 2048 of 8192 bytes gives 25.
                    int progress = (int) ((100 * total) / fileLength);
                    Log.d(SuggestionDb.TAG,"kbapp - progress downloading file. downloaded progress: " + progress);
                }
                output.write(data, 0, count);
            }
            if (downloaded) {
                ((ExtractTask) this.listener).importAndReopen();
            } else {
                Objects.requireNonNull((ExtractTask) this.listener);
                Log.i(SuggestionDb.TAG,"file dawnload error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(SuggestionDb.TAG,"kbapp - database download failed. = " + e.getMessage());
            // Cleared so that the next input start tries the download again.
            ((ExtractTask) this.listener).owner.updating = false;
        } finally {
            // Close failures are swallowed here, so the disconnect below still runs.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e2) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
