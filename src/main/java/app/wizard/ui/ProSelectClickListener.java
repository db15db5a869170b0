/*
 * Click handler for the pro page's select button. Like BasicSelectClickListener, it sends the
 * page's position, which is non-zero here, to the static listener, so that listener takes its pro
 * branch.
 */
package app.wizard.ui;

import android.view.View;

import java.util.Objects;

public final class ProSelectClickListener implements View.OnClickListener {
    public final FeatureFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        FeatureFragment.FeatureListener listener = FeatureFragment.listener;
        if (listener != null) {
            int position = fragment.position;
            ((PositionSelectedListener) listener).onPositionSelected(position);
        }

    }

    public ProSelectClickListener(FeatureFragment fragment) {
        this.fragment = fragment;
    }
}
