/*
 * Keeps the recurrence spinner matched to the payment method spinner. Each method selection gives
 * the recurrence spinner a new adapter built from the options list at the same index.
 */
package app.wizard.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.wizard.PaymentOptionsDialog;

public class PaymentSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
  public final PaymentOptionsDialog dialog;

  public PaymentSpinnerSelectListener(PaymentOptionsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
    // recurrenceOptions needs one entry per method position; e.g. choosing method 1 lists
    // recurrenceOptions.get(1).
    dialog.recurrenceSpinner.setAdapter(new ArrayAdapter<String>(dialog, R.layout.custom_payment_spinner_row, dialog.recurrenceOptions.get(i)));
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }
}
