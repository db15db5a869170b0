/*
 * Chrome client for the fact web view; console messages and their return value come straight from
 * the default WebChromeClient handling.
 */
package app.dashboard;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;

public class FactWebChromeClient extends WebChromeClient {
    public FactWebChromeClient(FactWebViewActivity factWebViewActivity) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
