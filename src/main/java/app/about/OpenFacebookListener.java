/*
 * A click starts an ACTION_VIEW intent for a fixed web link, so the system picks whichever
 * installed app handles that link while the about activity stays underneath.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.help.AboutActivity;

public final class OpenFacebookListener implements View.OnClickListener {

    public final AboutActivity activity;

    public OpenFacebookListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
    }
}
