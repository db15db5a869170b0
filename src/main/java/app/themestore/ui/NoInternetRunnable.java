/*
 * Runnable that shows the activity's empty-state message with the no-internet string, so that
 * message can be shown from a posted task.
 */
package app.themestore.ui;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public final class NoInternetRunnable implements Runnable {
    public final ThemeStoreActivity activity;

    @Override
    public final void run() {
        this.activity.showEmptyMessage(this.activity.getString(R.string.msg_no_internet));
    }

    public NoInternetRunnable(ThemeStoreActivity themeStoreActivity) {
        this.activity = themeStoreActivity;
    }
}
