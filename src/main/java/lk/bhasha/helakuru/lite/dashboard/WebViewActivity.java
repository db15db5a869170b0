/*
 * Shows a dashboard module's web page. onCreate reads the Module passed in the "module" extra,
 * sets the toolbar title and loads the module's URL in a WebView with JavaScript enabled.
 * ConsoleLogChromeClient serves as the chrome client, and WebViewBackListener handles the back
 * button.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.ConsoleLogChromeClient;
import app.dashboard.WebViewBackListener;
import app.dashboard.WebViewCenterTask;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.Module;

/**
 * Shows a dashboard module's page ("module" extra) under a toolbar with its name.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView webView;
    public View toolbar;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Module module = (Module) getIntent().getSerializableExtra("module");
        toolbar = findViewById(R.id.toolbar_web_view);
        titleText = findViewById(R.id.tv_title_web_view);
        webView = findViewById(R.id.webview_web_view);
        findViewById(R.id.btn_back_web_view).setOnClickListener(new WebViewBackListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
        // Without a module, nothing is loaded and the title keeps its text from the layout.
        if (module != null) {
            titleText.setText(module.getModule(this));
            webView.loadUrl(module.getUrl());
        }
        // Posted to the toolbar's message queue, so WebViewCenterTask runs after onCreate returns
        // and the views are attached.
        toolbar.post(new WebViewCenterTask(this));
    }
}
