/*
 * Decides what choosing a plan page does, based on whether the user already has pro. Choosing
 * basic sends pro users to the downgrade confirmation and finishes the wizard for others. Choosing
 * pro sets step 6 and advances for non-pro users, and finishes for pro users. In every case the
 * pager's back feature is then toggled off.
 */
package app.wizard.ui;

import lk.bhasha.helakuru.lite.util.CustomViewPager;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class PositionSelectedListener implements FeatureFragment.FeatureListener {
    public final WizardActivity activity;
    public final boolean isPro;
    public final CustomViewPager pager;

    public final void onPositionSelected(int position) {
        boolean isPro = this.isPro;
        if (position == 0) {
            if (isPro) {
                activity.confirmDowngrade();
            } else {
                activity.finishWizard();
            }
        } else if (!isPro) {
            activity.step = 6;
            activity.advanceStep();
        } else {
            activity.finishWizard();
        }

        pager.toggleBackFeature(false, WizardActivity.featureWizardContainer);
    }

    public PositionSelectedListener(WizardActivity activity, boolean isPro, CustomViewPager pager) {
        this.activity = activity;
        this.isPro = isPro;
        this.pager = pager;
    }
}
