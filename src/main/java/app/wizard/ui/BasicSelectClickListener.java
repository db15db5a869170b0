/*
 * Click handler for the basic page's select button that sends the page's position to the listener
 * stored statically on FeatureFragment.
 */
package app.wizard.ui;

import android.view.View;

import java.util.Objects;

public final class BasicSelectClickListener implements View.OnClickListener {
    public final FeatureFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        // The listener is one static value shared by every page, so the click does nothing while
        // it is null.
        FeatureFragment.FeatureListener listener = FeatureFragment.listener;
        if (listener != null) {
            int position = fragment.position;
            ((PositionSelectedListener) listener).onPositionSelected(position);
        }

    }

    public BasicSelectClickListener(FeatureFragment fragment) {
        this.fragment = fragment;
    }
}
