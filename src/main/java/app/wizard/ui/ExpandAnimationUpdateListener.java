/*
 * Per-frame listener for the panel's expand/collapse animation. It derives the panel height and
 * the arrow icon's rotation from the animator's fraction and reapplies the shared layout params
 * each frame. The direction is fixed at construction: a non-zero height expands from zero, and
 * zero collapses from originalHeight.
 */
package app.wizard.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Objects;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class ExpandAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WizardActivity activity;
    /**
     * Target height; any non-zero value selects the expanding branch.
     */
    public final int height;
    public final RelativeLayout.LayoutParams layoutParams;
    public final ImageView icon;
    /**
     * Height when the animation started; only the collapsing branch reads it.
     */
    public final int originalHeight;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int height = this.height;
        int originalHeight = this.originalHeight;
        Objects.requireNonNull(activity);
        if (height != 0) {
            // Expanding, e.g. height 400 at fraction 0.25 gives 100 px and a 45-degree rotation,
            // ending at 400 px and 180 degrees.
            layoutParams.height = (int) ((float) height * animator.getAnimatedFraction());
            icon.setRotation(animator.getAnimatedFraction() * (float) 180);
        } else {
            // Collapsing, e.g. originalHeight 400 at fraction 0.25 gives 300 px and a 135-degree
            // rotation, ending at 0 px and 0 degrees.
            layoutParams.height = (int) ((float) originalHeight - animator.getAnimatedFraction() * (float) originalHeight);
            icon.setRotation((float) 180 - animator.getAnimatedFraction() * (float) 180);
        }

        // Setting the params again is what makes the view lay out with the new height.
        activity.expandableView.setLayoutParams(layoutParams);
    }

    public ExpandAnimationUpdateListener(WizardActivity activity, int height, RelativeLayout.LayoutParams layoutParams, ImageView icon, int originalHeight) {
        this.activity = activity;
        this.height = height;
        this.layoutParams = layoutParams;
        this.icon = icon;
        this.originalHeight = originalHeight;
    }
}
