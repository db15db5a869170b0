/*
 * Click handler on the help screen that opens the index screen as a new activity on top of it,
 * then overrides the transition with the activity_in and activity_out animation pair.
 */
package app.about;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.help.HelpActivity;
import lk.bhasha.helakuru.lite.help.IndexActivity;

public final class OpenIndexListener implements View.OnClickListener {

    public final HelpActivity activity;

    public OpenIndexListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, IndexActivity.class));
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
