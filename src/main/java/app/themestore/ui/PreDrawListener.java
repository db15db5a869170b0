/*
 * One-shot pre-draw hook: it unregisters itself from the fragment's recycler view, then starts the
 * fragment's postponed enter transition before the frame draws.
 */
package app.themestore.ui;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ThemeCategoryFragment fragment;

    public PreDrawListener(ThemeCategoryFragment f) {super();this.fragment = f;}

    @Override
    public boolean onPreDraw() {
        fragment.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

        fragment.startPostponedEnterTransition();

        // Returning true lets the current frame draw.
        return true;
    }
}
