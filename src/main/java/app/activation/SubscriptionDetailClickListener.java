/*
 * Click handler on the subscription detail screen that asks for confirmation before deactivating.
 * It passes the message, the yes and no labels, a DeactivateClickListener and the shared
 * DismissDialogListener to showConfirmDialog.
 */
package app.activation;

import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.pro.SubscriptionDetailActivity;

public final class SubscriptionDetailClickListener implements View.OnClickListener {
    public final SubscriptionDetailActivity activity;

    @Override
    public final void onClick(View view) {
        DismissDialogListener instance = DismissDialogListener.instance;
        // A new DeactivateClickListener bound to this activity is built on each click.
        DeactivateClickListener listener = new DeactivateClickListener(this.activity);
        this.activity.getString(R.string.tv_alert_title);
        this.activity.showConfirmDialog(this.activity.getString(R.string.tv_alert_msg), this.activity.getString(R.string.btn_label_yes), this.activity.getString(R.string.btn_label_no), listener, instance);
    }

    public SubscriptionDetailClickListener(SubscriptionDetailActivity subscriptionDetailActivity) {
        this.activity = subscriptionDetailActivity;
    }
}
