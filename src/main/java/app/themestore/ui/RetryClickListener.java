/*
 * Try-again button handler added by ThemeCategoryFragment.showMessage; a click calls setStep(1) on
 * the fragment's FragmentCommunicator callback.
 */
package app.themestore.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ThemeCategoryFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.callback.setStep(1);
    }

    public RetryClickListener(ThemeCategoryFragment themeCategoryFragment) {
        this.fragment = themeCategoryFragment;
    }
}
