/*
 * Shows a web page in a WebView under a toolbar, with a retry panel shown in its place when there
 * is no connection. setupWebView configures the view once and loads the start page with a ref
 * query naming this package. HelpWebViewClient intercepts every link. Links ending in the
 * "#HKexternal" marker open in another app, and all others are loaded here with the ref query
 * added. After each page finishes, the client picks between showing the page and showing the
 * panel. The back key and onBackPressed both go through goBackOrClose, which steps back through
 * the page history before closing the screen.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.FactWebChromeClient;
import app.dashboard.FactWebViewCenterTask;
import app.dashboard.FactWebViewRefreshListener;

import e.c.b.c.a;

import java.util.Locale;

import lk.bhasha.helakuru.lite.R;

public class FactWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public TextView messageView, toolbarTitle;
    public Button retryButton;
    public Toolbar toolbar;
    public Group helpGroup;
    public static final int defaultIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fact_web_view);
        setupWebView();
    }

    public final void setupWebView() {
        // The null check makes setup run only once per activity instance.
        if (null == webView) {

            helpGroup = findViewById(R.id.group_activity_help);

            // The group references the retry button, message and icon, so one visibility call on
            // the group shows or hides all three.
            helpGroup.setReferencedIds(new int[]{R.id.btn_try_again_activity_help, R.id.tv_message_activity_help, R.id.iv_message_icon_activity_help});
            helpGroup.setVisibility(View.GONE);

            webView = findViewById(R.id.webview_activity_help);
            progressBar = findViewById(R.id.progressbar_activity_help);
            toolbarTitle = findViewById(R.id.fact_tool_bar_title);
            toolbar = findViewById(R.id.fact_toolbar);
            retryButton = findViewById(R.id.btn_try_again_activity_help);
            messageView = findViewById(R.id.tv_message_activity_help);
            retryButton.setText(getString(R.string.btn_try_again));
            messageView.setText(getString(R.string.msg_no_internet));
            // This cast requires the button's background to be a GradientDrawable; any other
            // drawable type throws ClassCastException.
            GradientDrawable drawable =  (GradientDrawable) retryButton.getBackground();
            drawable.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_primary));
            retryButton.setOnClickListener(new FactWebViewRefreshListener(this));


            // Posting to the toolbar runs the task later from the view's message queue, after the
            // rest of this setup has finished.
            toolbar.post(new FactWebViewCenterTask(this));


            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // An initial scale of 1 percent, together with wide viewport and overview mode, makes
            // the page start zoomed out to fit the view's width.
            webView.setInitialScale(1);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content settings exist only from API 21, so older devices keep their
                // default behavior.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.setWebViewClient(new HelpWebViewClient());


            webView.setWebChromeClient(new FactWebChromeClient(this));
            // The start address has no "?", so buildRefQuery appends "?ref=" followed by the
            // package name.
            webView.loadUrl("https://app-content.example/" + buildRefQuery("https://app-content.example/"));
        }

    }
    public final String buildRefQuery(String url) {
        // Picks the separator from the URL: "page?x=1" receives "&ref=<package>", while "page"
        // receives "?ref=<package>".
        String str = url.contains("?") ? "&" : "?";
        return str + String.format(Locale.getDefault(), "ref=%s", getPackageName());
    }

    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    public final void goBackOrClose() {
        // Going back to history is chosen first; the screen closes only when there is no page to
        // return to.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();

            // The retry panel may still be showing from a failed load, so the page view is
            // restored and the spinner hidden after going back.
            helpGroup.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        finish();
        // The closing animation is applied immediately after finish so it replaces the default
        // exit transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrClose();
            // Returning true consumes the key, so the framework's default back handling, which
            // would close the activity at once, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public class HelpWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The marker is exactly 11 characters long, so the substring removes it and leaves the
            // address that is handed to an external app.
            if (url.endsWith("#HKexternal")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(0, url.length() - 11)));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Each in-page link is loaded once, with the ref query added.
                view.loadUrl(url + buildRefQuery(url));
            }
            // Returning true stops the WebView from loading the original address by itself, so
            // only the ones chosen above are loaded.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The base handler runs; the decision to show the page or the retry panel is made only
            // in onPageFinished.
            super.onReceivedError(view, request, error);

            String failedUrl = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != request) {
                    Uri url = request.getUrl();
                    if (null != url) {
                        failedUrl = url.toString();
                    }
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            String failedUrl = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != request) {
                    Uri url = request.getUrl();
                    if (null != url) {
                        failedUrl = url.toString();
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The result of a.isNetworkConnected decides whether the page or the retry panel is shown.
            if (a.isNetworkConnected(FactWebViewActivity.this)) {
                helpGroup.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                helpGroup.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                // Without a connection, the retry panel replaces the page and the spinner is
                // hidden, leaving the retry button as the way to reload.
                helpGroup.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
