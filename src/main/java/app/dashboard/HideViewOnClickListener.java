package app.dashboard;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hides the held group on any click; being GONE, the group also gives up its layout space.
 */
public final class HideViewOnClickListener implements View.OnClickListener {
    public final ViewGroup view;
    @Override
    public final void onClick(View view) {
        this.view.setVisibility(View.GONE);
    }
    public HideViewOnClickListener(ViewGroup viewGroup) {
        view = viewGroup;
    }
}
