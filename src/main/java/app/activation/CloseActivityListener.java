/*
 * Click listener that closes the subscription detail screen and plays the back-in/back-out
 * animation pair.
 */
package app.activation;

import android.app.Activity;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.pro.SubscriptionDetailActivity;

/**
 * Finishes the {@link SubscriptionDetailActivity} with a back transition.
 */
public final class CloseActivityListener implements View.OnClickListener {

    public final SubscriptionDetailActivity activity;

    public CloseActivityListener(SubscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
        // Called right after finish() so these animations replace the default exit transition of
        // the closing screen.
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
