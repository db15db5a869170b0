/*
 * Dialog-styled activity where the user picks a payment method and a recurrence plan. onCreate
 * fills methodNames by spinner position and recurrenceOptions keyed by that same position. Carrier
 * billing is added only when extra_show_all_payment_methods is true, which is the default, and its
 * presence shifts the other keys by one. The method selection listener and the Next click listener
 * both receive this activity and work through its public fields.
 */
package lk.bhasha.helakuru.lite.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.wizard.ui.PaymentConfirmClickListener;
import app.wizard.ui.PaymentSpinnerSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import lk.bhasha.helakuru.lite.R;

public class PaymentOptionsDialog extends AppCompatActivity {

    public ArrayList<String> methodNames = new ArrayList<>();
    public HashMap<Integer, String[]> recurrenceOptions = new HashMap<>();
    public boolean showAllMethods;

    public Spinner methodSpinner, recurrenceSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that dismissing the dialog reports a cancel unless a listener later sets
        // another result.
        setResult(RESULT_CANCELED);
        Intent startingIntent = getIntent();
        showAllMethods = startingIntent.getBooleanExtra(
                "extra_show_all_payment_methods", true);
        if (showAllMethods) {
            methodNames.add("Carrier Billing");
            recurrenceOptions.put(0, new String[]{"Rs.1.99/day"});
        }
        methodNames.add("Credit Card");
        methodNames.add("GPay");
        // Keys follow the method positions: with all methods, 0 is carrier, 1 card and 2 GPay;
        // without them, 0 is card and 1 is GPay.
        recurrenceOptions.put(showAllMethods ? 1 : 0, new String[]{"Rs.60/mo",
                "Rs.499/yr"});
        recurrenceOptions.put(showAllMethods ? 2 : 1, new String[]{"$0.99/mo",
                "$3.99/yr"});
        // A window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.roundcorner_white));
        setContentView(R.layout.activity_payment_options_dialog);
        setTitle(null);
        int screenWidth = e.c.b.c.a.getScreenWidth(this);
        double displayWidth = (double) screenWidth;
        // The dialog takes 80% of the screen width; a 1080 px screen gives an 864 px dialog.
        displayWidth = displayWidth * 0.8;
        getWindow().setLayout((int) displayWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView topText = findViewById(R.id.tv_top_payment_options_dialog);
        TextView nextText = findViewById(R.id.txt_next_payment_options_dialog);
        TextView titleText = findViewById(R.id.tv_title_payment_options_dialog);
        ImageView iconView = findViewById(R.id.iv_icon_payment_options_dialog);

        methodSpinner = findViewById(R.id.spinner_method_payment_options_dialog);
        recurrenceSpinner = findViewById(R.id.spinner_recurrence_payment_options_dialog);
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(this,
                R.layout.custom_payment_spinner_row, methodNames);
        // Starts with the options for position 0, which matches the method spinner's initial
        // selection.
        recurrenceSpinner.setAdapter(new ArrayAdapter<String>(this,
                R.layout.custom_payment_spinner_row, recurrenceOptions.get(0)));
        methodSpinner.setAdapter(methodAdapter);

        methodSpinner.setOnItemSelectedListener(new PaymentSpinnerSelectListener(this));

        if (showAllMethods) {
            topText.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            titleText.setText("Upgrade to PRO");
            nextText.setText("Upgrade");
        } else {
            titleText.setText("Select a method");
            topText.setText(getString(R.string.invalid_payment_option));
            nextText.setText("Next");
            iconView.setVisibility(View.GONE);
        }

        nextText.setOnClickListener(new PaymentConfirmClickListener(this));
    }

}
