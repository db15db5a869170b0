package app.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.help.AboutActivity;

/**
 * Opens the app's store listing through a market scheme link.
 */
public final class OpenPlayStoreListener implements View.OnClickListener {

    public final AboutActivity activity;

    public OpenPlayStoreListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws ActivityNotFoundException on devices with no app that handles market links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.app")));
    }
}
