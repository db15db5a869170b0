/*
 * A click starts an ACTION_VIEW intent for the fixed company web address, letting the system
 * choose the app that opens it while the about screen remains underneath.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.help.AboutActivity;

public final class OpenWebsiteListener implements View.OnClickListener {

    public final AboutActivity activity;

    public OpenWebsiteListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example")));
    }
}
