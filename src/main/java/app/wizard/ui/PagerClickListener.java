/*
 * Click handler that calls toggleBackFeature(false) on the pager it holds, passing
 * WizardActivity's static feature container; NextClickListener makes the same call with true.
 */
package app.wizard.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.util.CustomViewPager;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class PagerClickListener implements View.OnClickListener {
    public final CustomViewPager pager;

    @Override
    public final void onClick(View view) {
        this.pager.toggleBackFeature(false, WizardActivity.featureWizardContainer);
    }

    public PagerClickListener(CustomViewPager pager) {
        this.pager = pager;
    }
}
