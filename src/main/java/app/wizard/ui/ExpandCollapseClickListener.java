/*
 * Toggles the wizard's expandable panel with a 500 ms accelerating animation. A panel whose height
 * is zero is measured and expanded to its measured height; any other height collapses to zero.
 * ExpandAnimationUpdateListener computes each frame from the target and start heights passed in.
 */
package app.wizard.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class ExpandCollapseClickListener implements View.OnClickListener {
    public final WizardActivity activity;
    public final ImageView icon;

    @Override
    public final void onClick(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.expandableView.getLayoutParams();
        // Expand to the measured height when collapsed, otherwise collapse to zero
        int targetHeight = 0;
        // Only an exact height of 0 counts as collapsed, so any other height, including one from a
        // running animation, starts a collapse.
        if (layoutParams.height == 0) {
            activity.expandableView.measure(-1, -2);
            // Measuring first is needed because a panel at height 0 gives no usable content height
            // to animate towards.
            targetHeight = activity.expandableView.getMeasuredHeight();
        }

        // The start height is captured separately so the update listener can interpolate the
        // collapse from it.
        int startHeight = layoutParams.height;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500L);
        animator.addUpdateListener(new ExpandAnimationUpdateListener(activity, targetHeight, layoutParams, icon, startHeight));
        animator.start();
    }

    public ExpandCollapseClickListener(WizardActivity activity, ImageView icon) {
        this.activity = activity;
        this.icon = icon;
    }
}
