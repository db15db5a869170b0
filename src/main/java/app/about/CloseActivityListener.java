/*
 * Click handler for the about screen: it finishes the activity and then sets the back animation
 * pair, so leaving plays those animations instead of the default transition.
 */
package app.about;

import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.help.AboutActivity;

public final class CloseActivityListener implements View.OnClickListener {

    public final AboutActivity activity;

    public CloseActivityListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
