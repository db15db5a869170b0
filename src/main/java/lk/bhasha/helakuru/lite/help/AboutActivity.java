package lk.bhasha.helakuru.lite.help;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.common.BaseActivity;
import app.about.OpenFacebookListener;
import app.about.OpenPlayStoreListener;
import app.about.CloseActivityListener;
import app.about.OpenWebsiteListener;

import java.util.Calendar;

import lk.bhasha.helakuru.lite.R;

public class AboutActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tv_copyright = findViewById(R.id.tv_copyright_about_us);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tv_copyright.setText(String.format(this.getString(R.string.bhasha_copyright), String.valueOf(year)));

        findViewById(R.id.iv_close_about_us).setOnClickListener(new CloseActivityListener(AboutActivity.this));

        View btn_rate_btn = findViewById(R.id.btn_rate_btn_about_us);
        View btn_fb_btn = findViewById(R.id.btn_fb_btn_about_us);
        View btn_website_btn = findViewById(R.id.btn_website_btn_about_us);

        // All three buttons contain the same child ids, so each lookup runs on its own button
        // view. A lookup on the activity would only return the first match.
        ImageView iv_icon_rate = btn_rate_btn.findViewById(R.id.iv_icon_about_us_buttons);
        ImageView iv_icon_fb = btn_fb_btn.findViewById(R.id.iv_icon_about_us_buttons);
        ImageView iv_icon_website = btn_website_btn.findViewById(R.id.iv_icon_about_us_buttons);

        TextView tv_text_rate = btn_rate_btn.findViewById(R.id.tv_text_about_us_buttons);
        TextView tv_text_fb = btn_fb_btn.findViewById(R.id.tv_text_about_us_buttons);
        TextView tv_text_website = btn_website_btn.findViewById(R.id.tv_text_about_us_buttons);

        tv_text_rate.setText(R.string.rate_app);
        tv_text_fb.setText(R.string.fb_page);
        tv_text_website.setText(R.string.website);

        iv_icon_rate.setImageDrawable(ContextCompat.getDrawable(AboutActivity.this, R.drawable.rate_icon));
        iv_icon_fb.setImageDrawable(ContextCompat.getDrawable(AboutActivity.this, R.drawable.fb_icon));
        iv_icon_website.setImageDrawable(ContextCompat.getDrawable(AboutActivity.this, R.drawable.globe_icon));

        btn_rate_btn.setOnClickListener(new OpenPlayStoreListener(AboutActivity.this));
        btn_fb_btn.setOnClickListener(new OpenFacebookListener(AboutActivity.this));
        btn_website_btn.setOnClickListener(new OpenWebsiteListener(AboutActivity.this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
