/*
 * Sizes the pager to its tallest child plus an extra offset, and runs a two-stage show/hide
 * animation for a back view inside a group. onMeasure measures every child with an unspecified
 * height and takes the largest. It stores that height plus extraHeight in slideDistance, which the
 * slide animations use as the off-screen translation. Showing slides the group up from
 * slideDistance to 0 and then fades the back view in; hiding fades it out, then slides the group
 * down and makes it invisible. setTabView must be called before the first measure pass, because
 * onMeasure posts to tabLayout while extraHeight is still zero.
 */
package lk.bhasha.helakuru.lite.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.preferences.ViewPagerHeightUpdater;

import lk.bhasha.helakuru.lite.R;

public class CustomViewPager extends ViewPager {


    /**
     * Marks extraHeight as not yet set; while extraHeight equals this, every measure pass posts
     * another height updater.
     */
    public static final int NO_OFFSET = 0;
    public View tabLayout;
    public int extraHeight = 0;
    /**
     * Recomputed on each measure that finds a child with nonzero height; until then it is 0, so
     * the slides move nothing.
     */
    public int slideDistance = 0;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        // An unspecified height lets each child report its natural height; children of 200 and 350
        // px give height 350.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Kind of brute force, but does what it's supposed to
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // When no child reports a height, the parent's spec and the old slideDistance are kept;
        // otherwise 350 plus extraHeight 48 forces an exact 398.
        if (height != 0) {
            slideDistance = height + extraHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height+extraHeight, MeasureSpec.EXACTLY);
        }
        if (extraHeight == NO_OFFSET) {
            // Extra height is not set yet; schedule its update on the tab view.
            tabLayout.post(new ViewPagerHeightUpdater(this));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabView(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Showing slides the group in first and fades the back view in afterwards; hiding runs the
     * same steps in reverse order.
     */
    public void toggleBackFeature(final boolean show, final ViewGroup group) {
        final View backView = group.findViewById(R.id.view_back_feature_wizard);
        if (show) slideView(group, backView, true);
        else fadeBackView(group, backView, false);
    }

    public final void fadeBackView(final View group, final View backView, final boolean show) {
        // Setting the start alpha explicitly makes the fade always run the full range, whatever
        // alpha the view currently has.
        backView.setAlpha(show ? 0f : 1f);
        ObjectAnimator fader = ObjectAnimator.ofFloat(backView,
                "alpha", show ? 1f : 0f);
        fader.setDuration(300);
        fader.start();
        fader.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the fade-out chains into the slide that hides the group.
                if (!show) slideView(group, backView, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void slideView(final View slideTarget, final View backView, final boolean show) {
        // Showing starts slideDistance below and animates up to 0; hiding starts at 0 and animates
        // down to slideDistance.
        slideTarget.setTranslationY(show ? slideDistance : 0f);
        if (show) slideTarget.setVisibility(VISIBLE);
        ObjectAnimator location = ObjectAnimator.ofFloat(slideTarget,
                "translationY", !show ? slideDistance : 0f);
        location.setDuration(500);
        location.start();
        location.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) slideTarget.setVisibility(INVISIBLE);
                else fadeBackView(slideTarget, backView, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
