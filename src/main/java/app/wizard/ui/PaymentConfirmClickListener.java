/*
 * Confirms the payment choice. It writes both spinners' selected indexes into the dialog
 * activity's own intent as extras, returns that intent as the result and then finishes.
 */
package app.wizard.ui;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.wizard.PaymentOptionsDialog;

public final class PaymentConfirmClickListener implements View.OnClickListener {
    public final PaymentOptionsDialog dialog;

    @Override
    public final void onClick(View view) {
        PaymentOptionsDialog dialog = this.dialog;
        Intent intent = dialog.getIntent();
        intent.putExtra("selected_payment_method", dialog.methodSpinner.getSelectedItemPosition());
        intent.putExtra("selected_payment_recurrence", dialog.recurrenceSpinner.getSelectedItemPosition());
        // -1 is Activity.RESULT_OK, so the caller's result handler receives success together with
        // the two index extras.
        dialog.setResult(-1, intent);
        dialog.finish();
    }

    public PaymentConfirmClickListener(PaymentOptionsDialog dialog) {
        this.dialog = dialog;
    }
}
