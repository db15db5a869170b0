/*
 * Drives pro-package activation for a verified phone number inside a dialog-sized window. The
 * number comes either from the launching intent or from a phone-auth activity started for a
 * result. requestActivation sends it to the server, and its callback turns each reply into a
 * Message handled by onMessage, the single place that picks which container to show and which
 * result to set. The message container's OK button is rewired by each branch that shows it, and an
 * SMS receiver, kept in smsReceiver and released in onDestroy, fills the OTP field once per
 * retriever start.
 */
package lk.bhasha.helakuru.lite.wizard;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import androidx.fragment.app.FragmentActivity;

import app.ui.common.AppUtils;
import app.ui.common.MessageCallback;
import app.activation.ActivationManager;
import app.activation.SmsReceiver;
import app.activation.TokenRequestHandler;
import app.wizard.ui.CloseClickListener;
import app.core.base.lib.wizard.ContinueClickListener;
import app.core.base.lib.wizard.ErrorClickListener;
import app.core.base.lib.wizard.NextClickListener;
import app.core.base.lib.wizard.OtpTextWatcher;
import app.wizard.ui.PinSubmitClickListener;
import app.core.base.lib.wizard.PollActivationRunnable;
import app.core.base.lib.wizard.RetryClickListener;
import app.wizard.ui.SmsFailureListener;
import app.wizard.ui.SmsSuccessListener;

import java.util.HashMap;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthDialogActivity;

public class WizardProActivationActivity extends FragmentActivity implements MessageCallback, SmsReceiver.SmsCodeCallback {

    public static final int initialState = 0;
    public View
            progressView;
    public ViewGroup
            inputPhoneContainer,
            activatingContainer,
            otpContainer,
            messageContainer,
            activatedContainer;

    public Button okButton;

    public EditText otpInput;
    /**
     * Guards onCodeReceived so only the first code after each SMS retriever start is written into
     * otpInput; it is reset to false when the retriever is started again.
     */
    public boolean otpFilled;

    /**
     * Registered for the SMS retrieved action in onMessage, and unregistered in onDestroy or
     * before a new receiver replaces it.
     */
    public SmsReceiver smsReceiver;

    // Currently pending activation request params
    public String
            pendingMsisdn,
            serverToken,
            verifiedPhone;


//region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wizard_pro_activation);
        // Keeps the window from closing on an outside touch while a request is pending.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setTitle(null);

        // Window width is 90% of the screen, truncated to int, e.g. a 1080-pixel-wide screen gives
        // 972; the height wraps the content.
        int targetWidth = (int) (AppUtils.getScreenWidth(this) * 0.90);
        getWindow().setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        progressView = findViewById(R.id.progress);
        inputPhoneContainer = findViewById(R.id.container_input_phone);
        activatingContainer = findViewById(R.id.container_activating);
        otpContainer = findViewById(R.id.container_otp);
        messageContainer = findViewById(R.id.container_msg);
        activatedContainer = findViewById(R.id.container_activated);

        // showMessage changes only this button's text, so each caller sets its click listener
        // after calling showMessage.
        okButton = messageContainer.findViewById(R.id.btn_ok);

        otpInput = findViewById(R.id.edt_otp);

        findViewById(R.id.btn_next).setOnClickListener(new NextClickListener(this));

        findViewById(R.id.btn_otp).setOnClickListener(new PinSubmitClickListener(this));
        otpInput.addTextChangedListener(new OtpTextWatcher(this));

        // All containers start hidden; the first one shown is chosen once a server reply reaches
        // onMessage.
        hideAllContainers();


        String phoneNumber = getIntent().getStringExtra("verified_phone");
        Log.d("proUtils ", String.valueOf(phoneNumber));
        // A missing or empty extra sends the user through phone verification first; the progress
        // view stays on until onActivityResult with request code 1001 turns it off.
        if(phoneNumber == null || phoneNumber.isEmpty()){
            Intent intent = new Intent(this, FirebasePhoneAuthDialogActivity.class);
            intent.putExtra("verify_only", true);
            intent.putExtra("pro_activation", true);
            showProgress(true);
            startActivityForResult(intent, 1001);
        } else {
            verifiedPhone = phoneNumber;
            requestActivation(verifiedPhone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            try {
                // Throws IllegalArgumentException if the receiver is not registered; it is caught
                // so destruction goes on.
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
//endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, missing data or empty phone_no finishes the activity with no
        // activation attempt.
        if (requestCode == 1001) {
            showProgress(false);
            if (resultCode == RESULT_OK && data != null) {
                String number = data.getStringExtra("phone_no");
                if (number != null && !number.isEmpty()) {
                    verifiedPhone = number;
                    requestActivation(verifiedPhone);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }


//region Activation & OTP verification

    /***
     * Sends the pro package activation request to the server
     *
     * @param msisdn phone number to activate the package for
     */
    public final void requestActivation(String msisdn) {
        // pendingMsisdn is stored in normalized form, while the params below carry msisdn exactly
        // as passed in.
        pendingMsisdn = e.c.b.c.a.toMsisdn(e.c.b.c.a.toLocalNumber(msisdn));
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        params.put("method", "2");
        params.put("event", "2");

        ActivationManager activationManager = ActivationManager.getInstance();
        ActivationManager.ActivationStateCallback callback = new ActivationManager.ActivationStateCallback() {
            @Override
            public void onFailure(String failureResponse) {
                // A failure becomes a 100 message with code 0, which onMessage shows as an error
                // with the OK button wired to ErrorClickListener.
                deliver(100, new Object[]{null, 0, failureResponse});
            }

            /** The code request's reply: a token (100), or the number is already active (104). */
            @Override
            public void onSuccess(Object state) {
                try {
                    // state is read as JSON text via String.valueOf, so a null state becomes the
                    // text null, fails to parse and lands in the catch below.
                    org.json.JSONObject reply = new org.json.JSONObject(String.valueOf(state));
                    if ("ACTIVE".equals(reply.optString("status"))) {
                        deliver(104, new Object[]{true, 200, reply.optString("message")});
                    } else {
                        // Example: {"code":200,"token":"abc"} gives {"abc", 200, ""}, so onMessage
                        // starts polling; a missing code reads as 0 and a missing token as null.
                        deliver(100, new Object[]{reply.optString("token", null), reply.optInt("code"), reply.optString("message")});
                    }
                } catch (org.json.JSONException e) {
                    // An unparseable reply uses code 0 and passes the raw text through as the
                    // message shown to the user.
                    deliver(100, new Object[]{null, 0, String.valueOf(state)});
                }
            }
        };
        // Dispatches the token request task
        e.c.b.c.a.fetchRegistrationToken(new TokenRequestHandler(activationManager, callback, this, params));

    }

    /**
     * Calls onMessage directly on the current thread rather than posting to a Handler, so the
     * message is handled before deliver returns.
     */
    private void deliver(int what, Object[] obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        onMessage(message);
    }

    /**
     * Hides all five containers first, so afterwards only the given one is visible.
     */
    public final void showContainer(ViewGroup container) {
        hideAllContainers();
        container.setVisibility(View.VISIBLE);
    }

    public final void showProgress(boolean enabled) {
        progressView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public final void hideAllContainers() {
        inputPhoneContainer.setVisibility(View.GONE);
        activatingContainer.setVisibility(View.GONE);
        otpContainer.setVisibility(View.GONE);
        messageContainer.setVisibility(View.GONE);
        activatedContainer.setVisibility(View.GONE);
    }

    public final void showMessage(String message, String buttonText) {
        showContainer(messageContainer);

        showProgress(false);

        ViewGroup view = findViewById(R.id.container_msg);
        TextView text = view.findViewById(R.id.txt_msg);
        Button button = view.findViewById(R.id.btn_ok);

        text.setText(message);
        button.setText(buttonText);
        view.setVisibility(View.VISIBLE);
    }

    public final void showError(String error) {
        // A null error stands for the offline case, e.g. showError(null) from onMessage when there
        // is no network.
        if (error == null) {
            showMessage(getString(R.string.msg_no_internet3), getString(R.string.retry));
        } else {
            // Server text may carry HTML line breaks; each <br> becomes a newline, since setText
            // with a String shows tags literally.
            if(error.contains("<br>")) {
                error = error.replace("<br>", "\n");
            }
            showMessage(error, getString(R.string.retry));
        }
        // Set after showMessage so every error offers RetryClickListener, replacing any earlier
        // listener.
        okButton.setOnClickListener(new RetryClickListener(this));
    }

    public final void showActivated() {
        showContainer(activatedContainer);
        TextView activated = activatedContainer.findViewById(R.id.txt_activated);
        activated.setText(getString(R.string.activated_pro_package, verifiedPhone));
        // Finishes one second after the activated text appears; new Handler() uses the calling
        // thread's looper, so this must be called on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(this::finish, 1000);
    }

    //endregion

    @Override
    public void onMessage(Message message) {
        // message.obj must be an Object[] of payload, Integer code and String text; anything other
        // than an Integer at index 1 fails the unboxing cast.
        Object[] msgObject = (Object[]) message.obj;

        int errorCode = (int) msgObject[1];
        String msg = (String) msgObject[2];

        switch (message.what) {
            case 100: {
                // Code 200 with a token starts activation polling after five seconds; 200 without
                // a token is shown as a message with ContinueClickListener.
                if (errorCode == 200) {
                    serverToken = (String) msgObject[0];
                    if (serverToken == null) {
                        showMessage(msg, getString(R.string.tv_btn_ok1));
                        setResult(RESULT_CANCELED);
                        okButton.setOnClickListener(new ContinueClickListener(this));
                    } else {
                        showProgress(true);
                        showContainer(activatingContainer);
                        android.os.Handler handler = new Handler();
                        handler.postDelayed(new PollActivationRunnable(this), 5000);
                    }
                } else if (errorCode == 201) {
                    setResult(RESULT_OK);

                    Bundle paymentBundle = new Bundle();
                    paymentBundle.putString("payment method", "Mobile Bill - Dialog");

                    showActivated();
                } else {
                    showMessage(msg, getString(R.string.tv_btn_ok1));
                    setResult(RESULT_CANCELED);
                    okButton.setOnClickListener(new ErrorClickListener(this));
                }
                break;
            }
            case 101: {
                if (errorCode == 200) {
                    // Only the payload text ACTIVE counts as success; any other 200 payload is
                    // handled like an error and clears the OTP field for a new attempt.
                    if (msgObject[0].equals("ACTIVE")) {
                        setResult(RESULT_OK);
                        Bundle paymentBundle = new Bundle();
                        paymentBundle.putString("payment method", "Mobile Bill - Dialog");
                        showActivated();
                    } else {
                        otpInput.setText("");
                        showError(msg);
                        setResult(RESULT_CANCELED);
                    }
                } else {
                    otpInput.setText("");
                    showError(msg);
                    setResult(RESULT_CANCELED);
                }
                break;
            }
            case 104: {
                // onSuccess delivers 104 with true when the reply status is ACTIVE.
                boolean isActivated = (boolean) msgObject[0];
                if (isActivated) {
                    setResult(RESULT_OK);
                    showActivated();
                } else {
                    String phone = verifiedPhone;
                    verifiedPhone = phone;
                    // SMS retrieval is set up only on devices with telephony; without it the OTP
                    // must be typed.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        // Reset so the next retrieved code is written into the field.
                        otpFilled = false;
                        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
                        task.addOnSuccessListener(SmsSuccessListener.INSTANCE);
                        task.addOnFailureListener(SmsFailureListener.INSTANCE);

                        // The previous receiver is unregistered first so two receivers never both
                        // deliver codes.
                        if (smsReceiver != null) {
                            unregisterReceiver(smsReceiver);
                        }
                        smsReceiver = new SmsReceiver();
                        smsReceiver.listener = this;
                        // The code comes from Play services, another app, so the receiver is exported (required from API 33).
                        registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), Build.VERSION.SDK_INT >= 33 ? Context.RECEIVER_EXPORTED : 0);
                    }

                    // Only numbers accepted by isSupportedNumber get a new request; others see the
                    // invalid-provider message with CloseClickListener on the button.
                    if (e.c.b.c.a.isSupportedNumber(e.c.b.c.a.toLocalNumber(phone))) {
                        TextView activatingButton = findViewById(R.id.txt_activating);
                        activatingButton.setText(getString(R.string.activating_pro_package, phone));
                        showContainer(activatingContainer);
                        showProgress(true);

                        // Without a network the offline error is shown, and showError attaches
                        // RetryClickListener.
                        if (AppUtils.isNetworkConnected(this)) {
                            pendingMsisdn = e.c.b.c.a.toMsisdn(e.c.b.c.a.toLocalNumber(phone));
                            requestActivation(pendingMsisdn);
                        } else {
                            showError(null);
                        }
                    } else {
                        showMessage(getString(R.string.msg_invalid_service_provider), getString(R.string.retry));
                        okButton.setOnClickListener(new CloseClickListener(this));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCodeReceived(String code) {
        // Takes the first code only; later broadcasts are ignored until otpFilled is reset.
        if (!otpFilled) {
            otpFilled = true;
            otpInput.setText(code);
        }
    }
}
