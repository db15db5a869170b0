/*
 * Dialog button handler with no state of its own that only dismisses the dialog; the static
 * initializer creates one shared instance as INSTANCE.
 */
package app.wizard.ui;

import android.content.DialogInterface;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean imeEnabled = WizardActivity.imeEnabled;
        dialog.dismiss();
    }

    static {
        DismissClickListener instance = new DismissClickListener();
        INSTANCE = instance;
    }
}
