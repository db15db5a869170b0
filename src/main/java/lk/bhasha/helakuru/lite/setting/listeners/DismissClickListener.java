/*
 * A stateless button handler that cancels whichever dialog it belongs to, so its single instance
 * can be reused across dialogs.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
