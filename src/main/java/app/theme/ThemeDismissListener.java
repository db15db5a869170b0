/*
 * A dialog button handler that dismisses the dialog and then finishes the ThemesActivity it was
 * given, so pressing the button leaves that screen.
 */
package app.theme;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Objects;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemeDismissListener implements DialogInterface.OnClickListener {
    public final ThemesActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        dialog.dismiss();
        activity.finish();
    }

    public ThemeDismissListener(ThemesActivity themesActivity) {
        this.activity = themesActivity;
    }
}
