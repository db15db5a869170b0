/*
 * Sends web page console output to Logcat at debug level, tagged with WebViewActivity's simple
 * class name and prefixed with "Helakuru - ".
 */
package app.dashboard;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import lk.bhasha.helakuru.lite.dashboard.WebViewActivity;

public class ConsoleLogChromeClient extends WebChromeClient {

    /**
     * The activity argument is ignored and nothing is kept.
     */
    public ConsoleLogChromeClient(WebViewActivity bulletinActivity) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(WebViewActivity.class.getSimpleName(), new StringBuilder("Helakuru - ").append(consoleMessage.message()).toString());
        // Returns the base class result, so any handling beyond this log line is left to
        // WebChromeClient.
        return super.onConsoleMessage(consoleMessage);
    }
}
