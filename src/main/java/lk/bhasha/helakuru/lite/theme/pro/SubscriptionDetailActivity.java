/*
 * Shows the user's theme subscription, handles deactivation results and refreshes itself from a
 * server status check. onCreate fills the static texts, wires the buttons and calls showDetails,
 * which reads the amount, payment method and renewal date from the private "prefs" store, passing
 * non-empty stored strings through e.c.b.c.a.x. When the network is up it also posts a status
 * request whose reply, like the deactivation result, arrives in onMessage; a successful status
 * reply runs showDetails again. The started flag, kept by onStart and onStop, lets
 * showConfirmDialog open a dialog only while the activity is visible.
 */
package lk.bhasha.helakuru.lite.theme.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ui.common.AppUtils;
import app.ui.common.MessageCallback;
import app.activation.ValidationErrorListener;
import app.activation.SettingsDataListener;
import app.activation.SubscriptionDetailClickListener;
import app.activation.CloseActivityListener;
import app.activation.ActivateResponseHandler;
import app.activation.ThemeActivationState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.common.network.VolleyPostRequest;

public class SubscriptionDetailActivity extends FragmentActivity implements MessageCallback {

    public static final int STATE_IDLE = 0;
    public boolean started;

    public TextView amountView;
    public TextView validUntilView;
    public ProgressBar progressBar;
    public TextView deactivateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_detail);

        // getActionBar is the framework action bar, which is null when the window theme has none,
        // so the up arrow is only enabled when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);  //associate action bar with the activity
        }

        /*set text*/
        ((TextView) findViewById(R.id.tv_text1_subscription_detail_activity)).setText(getString(R.string.subscription_text_1));
        ((TextView) findViewById(R.id.tv_text2_subscription_detail_activity)).setText(getString(R.string.subscription_text_2));
        ((TextView) findViewById(R.id.tv_text3_subscription_detail_activity)).setText(getString(R.string.subscription_text_3));
        ((TextView) findViewById(R.id.tv_text4_subscription_detail_activity)).setText(getString(R.string.subscription_text_4));
        ((TextView) findViewById(R.id.tv_text5_subscription_detail_activity)).setText(getString(R.string.subscription_text_5));

        Button activateButton = findViewById(R.id.btn_activate_theme_subscription_detail_activity);
        activateButton.setText(getString(R.string.btn_view_pro_themes));
        activateButton.setOnClickListener(new CloseActivityListener(this));

        /*Show details*/
        amountView = findViewById(R.id.tv_amount_subscription_detail_activity);
        validUntilView = findViewById(R.id.tv_date_subscription_detail_activity);

        progressBar = findViewById(R.id.progress_bar_activity_subscription_detail);

        deactivateButton = findViewById(R.id.btn_deactivate_subscription_detail_activity);
        deactivateButton.setOnClickListener(new SubscriptionDetailClickListener(this));

        showDetails();

        // Ask the server for the current theme subscription status
        String[] args = new String[0];
        if (AppUtils.isNetworkConnected(this)) {
            // The state is built with 301, the code onMessage handles as a status reply, and this
            // activity is set as its handler.
            ThemeActivationState statusRequest = new ThemeActivationState(this, 301);
            statusRequest.handler = this;
            HashMap<String, String> params = new HashMap<>();
            // msisdn and lang are added only when the state's what is 104; without an msisdn key
            // the request goes to the plain status address rather than the msisdn one.
            if (statusRequest.what == 104) {
                String language = statusRequest.preferences.getString("selected_language", "si");
                statusRequest.msisdn = args[0];
                params.put("msisdn", args[0]);
                params.put("lang", language);
            }
            Context context = statusRequest.context;
            ActivateResponseHandler handler = new ActivateResponseHandler(statusRequest);
            String url = params.containsKey("msisdn") ? "https://keyboard.example/api/1.0/checkThemeStatus/msisdn"
                    : "https://keyboard.example/api/1.0/checkThemeStatus/";
            VolleyPostRequest request = new VolleyPostRequest(url, RequestHeaders.securedHeaders(context), params,
                    new SettingsDataListener(handler), new ValidationErrorListener(handler));
            // The request's cache is turned off before it is queued on the pinned queue of the
            // shared AppRequestQueue.
            request.disableCache();
            AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);
        }

    }

    public final void showDetails() {

        /*Show subscription details*/
        String encryptedAmount = getSharedPreferences("prefs", MODE_PRIVATE).getString("amount_encrypted", "");
        String amount = "";

        // An empty stored amount skips the conversion and leaves amount empty, which hides the
        // amount line below.
        if (!encryptedAmount.equals("")) {
            amount = e.c.b.c.a.x(this, encryptedAmount);
        }

        if (!amount.equals("")) {
            String contribution = String.format(getString(R.string.tv_contribution), amount);
            amountView.setText(contribution);
        } else {
            amountView.setVisibility(View.GONE);
        }

        String encryptedPaymentMethod = getSharedPreferences("prefs", MODE_PRIVATE).getString("payment_method", "");
        // Payment method defaults to 1 when nothing is stored; a converted value that is not a
        // decimal integer makes Integer.parseInt throw NumberFormatException.
        int paymentMethod = 1;

        if (!encryptedPaymentMethod.equals("")) {
            paymentMethod = Integer.parseInt(e.c.b.c.a.x(this, encryptedPaymentMethod));
        }


        // Only methods 3 and 4 show a renewal date, and for them the deactivate button is hidden;
        // other methods leave both views unchanged.
        if (paymentMethod == 4 || paymentMethod == 3) {

            validUntilView.setVisibility(View.VISIBLE);

            String encryptedValidUntil = getSharedPreferences("prefs", MODE_PRIVATE).getString("subscribed_valid_until_encrypted", "");

            // A missing date leaves 0, read as milliseconds since the epoch, so the text shows
            // 1970/01/01 (1969/12/31 in time zones west of UTC).
            long validUntil = 0;

            if (!encryptedValidUntil.equals("")) {
                validUntil = Long.parseLong(e.c.b.c.a.x(this, encryptedValidUntil));
            }

            // SimpleDateFormat uses the default locale and time zone, so the same stored instant
            // can print a different day on devices in different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

            String dateString = sdf.format(new Date(validUntil));
            String validUntilDate = String.format(getString(R.string.renewal_date_text), dateString);
            validUntilView.setText(validUntilDate);

            deactivateButton.setVisibility(View.GONE);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    public final void showConfirmDialog(String title, String message, String email,
                                   DialogInterface.OnClickListener onYesListener,
                                   DialogInterface.OnClickListener onNoListener) {
        // A call made while stopped is dropped with no dialog and no callback.
        if (started) {
            AppUtils.showConfirmDialog(SubscriptionDetailActivity.this,
                    title, message, email, onYesListener, onNoListener);
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 300:

                // The reply is an Object[] of status string, int code and message; the spinner is
                // hidden and the button re-enabled whatever the outcome.
                Object[] resultObj = (Object[]) msg.obj;
                int code = (int) resultObj[1];
                String message = (String) resultObj[2];
                progressBar.setVisibility(View.GONE);
                deactivateButton.setEnabled(true);

                // Only code 200 with status DEACTIVATED closes the screen; for example code 200
                // with any other status still just toasts the server message.
                if (code == 200 && resultObj[0].equals("DEACTIVATED")) {
                    Toast.makeText(this, R.string.tv_deactivated_toast, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 301:

                Object[] response = (Object[]) msg.obj;
                // A 200 status reply re-reads the stored details; other codes change nothing.
                if ((int) response[1] == 200) {
                    showDetails();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Up finishes the activity, and the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
