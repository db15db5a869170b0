/*
 * Click handler that calls toggleBackFeature(true) on the activity's feature pager with the static
 * feature container; PagerClickListener makes the same call with false.
 */
package app.wizard.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class NextClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.featurePager.toggleBackFeature(true, WizardActivity.featureWizardContainer);
    }

    public NextClickListener(WizardActivity activity) {
        this.activity = activity;
    }
}
