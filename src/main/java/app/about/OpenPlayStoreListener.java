package app.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.help.AboutActivity;

/**
 * Opens the app's store listing through a market scheme link, or its web page.
 */
public final class OpenPlayStoreListener implements View.OnClickListener {

    public final AboutActivity activity;

    public OpenPlayStoreListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A device with no app that handles market links opens the store's web page instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.app")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
        }
    }
}
