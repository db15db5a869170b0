/*
 * Runs a dialog-styled activity that sells a theme activation: the user picks one of three price
 * tiers on a seek bar and a payment method with radio buttons, then enters a phone number and
 * confirms it. A click on the next button moves an ActivationState machine from INITIAL to
 * PROMPT_PHONE_NO, sends a Volley verification request, and then either polls through
 * ActivationPollTask or waits for a one-time code. The code is typed in or read by an SMS
 * Retriever receiver, then passed to ThemeActivator. Helper objects report back through onMessage
 * with the codes 100, 101, 102 and 104, which drive the UI and the activity result. The result
 * stays RESULT_CANCELED unless a success message sets RESULT_OK.
 */
package lk.bhasha.helakuru.lite.theme.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import lk.bhasha.helakuru.lite.common.network.ServerSetting;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import util.prefs.PrefsHelper;

import app.ui.common.AppUtils;
import app.ui.common.MessageCallback;
import app.activation.ActivationDialogClickListener;
import app.activation.ActivationPollTask;
import app.activation.ActivationRequest;
import app.activation.OtpPromptTask;
import app.activation.PhoneVerificationResponseHandler;
import app.activation.ProfileDataListener;
import app.activation.ProfileErrorListener;
import app.activation.SmsListenerFailureListener;
import app.activation.SmsReceiver;
import app.activation.SmsRetrievalSuccessListener;
import app.activation.ThemeActivator;
import app.preferences.Language;

import java.util.ArrayList;
import java.util.HashMap;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.common.network.VolleyPostRequest;

public class ActivateThemePopup extends Activity implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, MessageCallback, SmsReceiver.SmsCodeCallback {

    /**
     * Parallel price tables of three entries each, indexed by the seek bar progress 0 to 2; the
     * monthly table is shown with "/mo" and the other two with "/yr", chosen by whichever radio
     * button is checked.
     */
    public static final String[] MONTHLY_PRICES = {"30", "60", "100"};
    public static final String[] PH_PRICES = {"299", "499", "999"};
    public static final String[] BILLING_PRICES = {"399", "699", "1199"};
    public LinearLayout labelContainer;
    public boolean trialAvailable;
    public int activationType;
    public TextView supportText, infoText, freeTrialText;
    public ArrayList<TextView> priceLabels;
    public RelativeLayout donateLayout, phoneInfoLayout, bottomLayout;
    public SeekBar rangeBar;
    public Button nextButton, activateButton;
    /**
     * Decides what the shared next button does in onClick; showPhoneEntry, onCodeReceived,
     * showResult and the 102 message handler move it.
     */
    public ActivationState state = ActivationState.INITIAL;
    public ProgressBar progressBar;
    public EditText phoneInput;
    public RadioButton mobilePayRadio, phRadio, gpayRadio, bankRadio;
    public Handler handler;
    /**
     * Created once and reused, so the same instance can be cancelled by removeCallbacks in
     * onDestroy and in the 100 and 102 handlers.
     */
    public Runnable retryRunnable;
    public String phoneNumber;
    /**
     * Price string of the currently selected tier, sent with both the verification request and the
     * activation call.
     */
    public String selectedPrice;
    public long elapsedPollTime;
    /**
     * isMobitel is set only by the phone-prefix check in onClick and cleared on failures;
     * otpRequested keeps onCodeReceived from handling more than one code per phone entry.
     */
    public boolean isMobitel, awaitingRetry, retryAllowed, otpRequested;
    public int minButtonWidth = 0;
    /**
     * Starts at 1 to match the tier preselected in onCreate, so the first seek bar move resets the
     * label that is really highlighted.
     */
    public int lastProgress = 1;
    public SmsReceiver smsReceiver;
    /**
     * Holds the payload of a successful 100 message and is passed to ThemeActivator, so verifyPin
     * depends on the verification step finishing first.
     */
    public String sessionToken;
    /**
     * Stays empty until a verification request is sent; verifyPin sends whatever it holds at that
     * point.
     */
    public String formattedPhone = "";

    /**
     * Applies the stored language before the base context is attached, so every resource this
     * activity loads resolves in that locale; the stored string must exactly match a Language
     * constant, or valueOf throws IllegalArgumentException.
     */
    @Override
    public void attachBaseContext(Context context) {

        Language language = Language.valueOf(PrefsHelper.getLanguage(context));
        PrefsHelper.setLocale(context, language);

        super.attachBaseContext(context);
    }

    /**
     * Unregisters the SMS receiver whenever the activity leaves the foreground, so a code arriving
     * later is not delivered to a stopped activity.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (smsReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; in that case the exception is printed and the field keeps its value.
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels a pending poll task so it does not run against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    /**
     * Builds the dialog: loads images, sizes the window, reads the intent extras, binds the views,
     * creates the three price labels and preselects the middle tier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_activate_theme);

        // A touch outside the window does not close it, so the flow ends only through its buttons
        // or back navigation.
        setFinishOnTouchOutside(false);
        // Glide loads each image asynchronously, so the dialog appears before the images arrive.
        Glide.with(this).asGif()
                .load(ServerSetting.url("https://app-server.example/lite/images/key_board.png")).into((ImageView) findViewById(R.id.iv_key_board_icon_component_activate_theme_dialog));

        Glide.with(this).asGif()
                .load(ServerSetting.url("https://app-server.example/lite/images/plus.png")).into((ImageView) findViewById(R.id.iv_plus_icon_component_activate_theme_dialog));

        Glide.with(this).asGif()
                .load(ServerSetting.url("https://app-server.example/lite/images/give_icon.png")).into((ImageView) findViewById(R.id.iv_hand_icon_component_activate_theme_dialog));

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setTitle(null);
        // The window takes 90 percent of the screen width, for example 972 pixels on a 1080-pixel
        // screen, and its height wraps the content.
        getWindow().setLayout((int) (0.9 * AppUtils.getScreenWidth(this)), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Default result, so closing or backing out at any point reports a cancel unless a success
        // message later sets RESULT_OK.
        setResult(RESULT_CANCELED);

        FirebaseAuth.getInstance();

        if (getIntent() != null && getIntent().hasExtra("trial_availability"))
            trialAvailable = getIntent().hasExtra("trial_availability");

        // Without this extra, activationType stays 0, and the title below then takes the non-1
        // text.
        if (getIntent().hasExtra("activation_type"))
            activationType = getIntent().getIntExtra("activation_type", 1);

        handler = new Handler();

        e.c.b.c.a.getUser(this);

        donateLayout = findViewById(R.id.layout_donate_component_activate_theme_dialog);
        phoneInfoLayout = findViewById(R.id.layout_phone_pin_info_component_activate_theme_dialog);
        bottomLayout = findViewById(R.id.layout_bottom_component_activate_theme_dialog);
        activateButton = findViewById(R.id.btn_activate_component_activate_theme_dialog);

        phoneInput = findViewById(R.id.et_phone_no_component_activate_theme_dialog);
        supportText = findViewById(R.id.tv_support_helakuru_component_activate_theme_dialog);
        TextView donateText = findViewById(R.id.tv_donate_helakuru_component_activate_theme_dialog);
        freeTrialText = findViewById(R.id.tv_free_trial_component_activate_theme_dialog);

        supportText.setText(R.string.tv_support_helakuru_text);
        infoText = findViewById(R.id.tv_phone_pin_info_helakuru_component_activate_theme_dialog);
        donateText.setText(R.string.btn_donate_text);

        rangeBar = findViewById(R.id.rangebar_component_activate_theme_dialog);
        nextButton = findViewById(R.id.btn_next_component_activate_theme_dialog);

        TextView thanksForTheme = findViewById(R.id.tv_title_component_activate_theme_dialog);
        thanksForTheme.setText(activationType == 1 ? R.string.tv_activate_theme_text : R.string.tv_activate_action_btn_text);

        progressBar = findViewById(R.id.progressbar_component_activate_theme_dialog);
        mobilePayRadio = findViewById(R.id.radio_mobile_pay_component_activate_theme_dialog);
        phRadio = findViewById(R.id.radio_ph_component_activate_theme_dialog);
        gpayRadio = findViewById(R.id.radio_gpay_component_activate_theme_dialog);
        bankRadio = findViewById(R.id.radio_bank_component_activate_theme_dialog);

        mobilePayRadio.setText(R.string.radio_btn_mobile_pay);
        phRadio.setText(R.string.radio_btn_ph);
        gpayRadio.setText(R.string.radio_btn_billing);
        bankRadio.setText(R.string.radio_btn_bank);

        RadioGroup radioGroup = findViewById(R.id.layout_radio_groups_component_activate_theme_dialog);

        radioGroup.setOnCheckedChangeListener(this);
        rangeBar.setOnSeekBarChangeListener(this);

        nextButton.setOnClickListener(this);
        activateButton.setOnClickListener(this);

        if (priceLabels == null) { // Check to not re-create priceLabels and labelContainer
            priceLabels = new ArrayList<>();
            labelContainer = new LinearLayout(this);
            labelContainer.setId(R.id.layout_price_labels_component_activate_theme_dialog);
            labelContainer.setWeightSum(3);
            labelContainer.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_radio_groups_component_activate_theme_dialog);

            bottomLayout.addView(labelContainer, buttonLayoutParams);
            RelativeLayout.LayoutParams labelContainerLayoutParams = (RelativeLayout.LayoutParams) labelContainer.getLayoutParams();
            labelContainerLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.layout_label_container_margin_top), 0, (int) getResources().getDimension(R.dimen.layout_label_container_margin_bottom));
        }

        // Each of the three labels gets the price for its index from the table that matches the
        // checked radio button; the first label starts blue and the others grey.
        for (int i = 0; i < MONTHLY_PRICES.length; i++) {
            final TextView textView;
            // Once three labels exist they are reused; otherwise each new label gets weight 1 in
            // the container, whose weight sum is 3, so the labels split the width equally.
            if (priceLabels.size() == 3) {
                textView = priceLabels.get(i);
            } else {
                textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12.0f);
                priceLabels.add(textView);
                labelContainer.addView(textView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.weight = 1.0f;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                textView.requestLayout();
            }
            String currencySymbol = getString(R.string.tv_rs);
            if (mobilePayRadio.isChecked()) {
                textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + MONTHLY_PRICES[i] + "</big>" + "<small>" + "/mo" + "</small>"));
            } else if (phRadio.isChecked()) {
                textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + PH_PRICES[i] + "</big>" + "<small>" + "/yr" + "</small>"));
            } else {
                textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + BILLING_PRICES[i] + "</big>" + "<small>" + "/yr" + "</small>"));
            }
            if (i == 0) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.blue_color));
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.range_bar_label_color));
            }
        }
        // Selects the middle tier, "60" from the monthly table, as the starting price.
        selectedPrice = MONTHLY_PRICES[1];
        // If this call changes the bar's progress, onProgressChanged runs and resets label
        // lastProgress, which is also 1; the next two calls then bold label 1 again and reset
        // label 0.
        rangeBar.setProgress(1);
        setPriceLabelSelected(1);
        setPriceLabelNormal(0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;

        // The phone field takes half the screen width, for example 540 pixels on a 1080-pixel
        // screen.
        phoneInput.getLayoutParams().width = screenWidth / 2;
        phoneInput.requestLayout();


        // The trial text and the activate button label depend on the payment method checked when
        // the layout loads.
        if (mobilePayRadio.isChecked()) {
            if (trialAvailable) {
                freeTrialText.setText(R.string.tv_one_month_trial_text);
            } else {
                freeTrialText.setVisibility(View.GONE);
            }

            activateButton.setText(R.string.btn_activate_text);
            minButtonWidth = activateButton.getWidth();
        } else if (gpayRadio.isChecked()) {
            freeTrialText.setText(R.string.tv_one_month_trial_text_gpay);
            activateButton.setText(R.string.btn_activate_text);
        } else {
            activateButton.setMinWidth(minButtonWidth);
            freeTrialText.setText(R.string.tv_one_month_trial_text_payhere);
            activateButton.setText(R.string.btn_activate_text_payhere);
        }

    }

    /**
     * Validates the code in the phone field and starts activation with the number, session token
     * and price from the verification step.
     */
    public final void verifyPin() {
        final String pinStr = phoneInput.getText().toString().trim();

        // Accepts only exactly six characters after trimming; anything else, including an empty
        // field, shows the invalid-pin dialog.
        if (!pinStr.equals("") && (pinStr.length() == 6)) {
            if (!AppUtils.isNetworkConnected(this)) {
                showDialog(getString(R.string.msg_no_internet3), getString(R.string.btn_ok));
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("my_preference", Context.MODE_PRIVATE);
                String authKey = sharedPreferences.getString("pref_auth_key", "");
                // A stored key equal to "Unauthorized" blocks activation with a toast and no
                // request; a missing key reads as an empty string and is allowed through.
                if (!authKey.equals("Unauthorized")) {
                    showProgress();
                    // The code 101 given here matches case 101 in onMessage, and handler is set to
                    // this activity before activate is called.
                    ThemeActivator themeActivator = new ThemeActivator(this, 101, activationType);
                    themeActivator.handler = this;
                    themeActivator.activate(formattedPhone, pinStr, sessionToken, selectedPrice);
                } else {
                    Toast.makeText(this, "Unauthorized Auth Key.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showDialog(getString(R.string.msg_invalid_pin_empty), getString(R.string.btn_ok));
        }
    }

    /**
     * Finishes with whatever result was last set.
     */
    public void closeActivity(View view) {
        this.finish();
    }

    /**
     * Shows the chosen tier in bold and blue, with the price taken from the table that matches the
     * checked radio button; numberToSet must be 0, 1 or 2.
     */
    public final void setPriceLabelSelected(final int numberToSet) {
        final TextView textView = priceLabels.get(numberToSet);
        String currencySymbol = getString(R.string.tv_rs);
        if (mobilePayRadio.isChecked()) {
            textView.setText(Html.fromHtml("<b><small>" + currencySymbol + "</small>" + "<big>" + MONTHLY_PRICES[numberToSet] + "</big>" + "<small>" + "/mo" + "</small></b>"));
        } else if (phRadio.isChecked()) {
            textView.setText(Html.fromHtml("<b><small>" + currencySymbol + "</small>" + "<big>" + PH_PRICES[numberToSet] + "</big>" + "<small>" + "/yr" + "</small></b>"));
        } else {
            textView.setText(Html.fromHtml("<b><small>" + currencySymbol + "</small>" + "<big>" + BILLING_PRICES[numberToSet] + "</big>" + "<small>" + "/yr" + "</small></b>"));
        }

        textView.setTextColor(ContextCompat.getColor(this, R.color.blue_color));
    }

    /**
     * Undoes setPriceLabelSelected: same price text without bold, in the normal label colour.
     */
    public final void setPriceLabelNormal(final int numberToSet) {
        final TextView textView = priceLabels.get(numberToSet);
        String currencySymbol = getString(R.string.tv_rs);
        if (mobilePayRadio.isChecked()) {
            textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + MONTHLY_PRICES[numberToSet] + "</big>" + "<small>" + "/mo" + "</small>"));
        } else if (phRadio.isChecked()) {
            textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + PH_PRICES[numberToSet] + "</big>" + "<small>" + "/yr" + "</small>"));
        } else {
            textView.setText(Html.fromHtml("<small>" + currencySymbol + "</small>" + "<big>" + BILLING_PRICES[numberToSet] + "</big>" + "<small>" + "/yr" + "</small>"));
        }
        textView.setTextColor(ContextCompat.getColor(this, R.color.range_bar_label_color));
    }

    /**
     * Uses the progress directly as a table index, so the bar's range must stay 0 to 2. For
     * example, moving from 1 to 2 with monthly billing selects "100", bolds label 2, resets label
     * 1 and stores 2 in lastProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        if (mobilePayRadio.isChecked()) {
            selectedPrice = MONTHLY_PRICES[progress];
        } else if (phRadio.isChecked()) {
            selectedPrice = PH_PRICES[progress];
        } else {
            selectedPrice = BILLING_PRICES[progress];
        }

        setPriceLabelSelected(progress);
        setPriceLabelNormal(lastProgress);

        lastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Both buttons come here: the activate button only acts in INITIAL, and the next button's
     * meaning depends on state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activate_component_activate_theme_dialog:
                if (state == ActivationState.INITIAL) {
                    showPhoneEntry();
                }
                break;
            case R.id.btn_next_component_activate_theme_dialog:
                // Phone step: the number must be ten characters, match Patterns.PHONE and start
                // with an accepted two-digit prefix before a request is sent.
                if (state == ActivationState.PROMPT_PHONE_NO) {
                    boolean phoneOK = false;
                    phoneNumber = phoneInput.getText().toString().trim();

                    if (phoneNumber.equals("") || phoneNumber.length() != 10) {
                        showDialog(getString(R.string.msg_invalid_input), getString(R.string.btn_ok));
                    } else if (!Patterns.PHONE.matcher(phoneNumber).find()) {
                        showDialog(getString(R.string.msg_invalid_input), getString(R.string.btn_ok));
                    } else {
                        // Takes the characters at positions 1 and 2; for "0712345678" this gives
                        // "71", which sets isMobitel, while "77" or "76" is accepted without it.
                        String secondChar = phoneNumber.substring(1, 3);
                        boolean providerOK = false;

                        if (secondChar.equals("71") || secondChar.equals("70")) {
                            isMobitel = providerOK = true;
                        } else if (secondChar.equals("77") || secondChar.equals("76")) {
                            providerOK = true;
                        }

                        if (!providerOK) {
                            showDialog(getString(R.string.msg_invalid_service_provider), getString(R.string.btn_ok));
                        } else {
                            phoneOK = true;
                        }
                    }

                    if (phoneOK) {
                        // The SMS Retriever and its receiver start when the device has telephony,
                        // or when the number is not isMobitel.
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) || !isMobitel) {
                            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
                            task.addOnSuccessListener(SmsRetrievalSuccessListener.INSTANCE).addOnFailureListener(SmsListenerFailureListener.INSTANCE);

                            // A receiver left from an earlier press is taken off first.
                            if (smsReceiver != null) {
                                unregisterReceiver(smsReceiver);
                            }
                            smsReceiver = new SmsReceiver();
                            smsReceiver.listener = this;

                            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                            // On API 33 and above a receiver must declare whether it is exported;
                            // below that, 0 is passed.
                            this.registerReceiver(smsReceiver, intentFilter, Build.VERSION.SDK_INT >= 33 ? Context.RECEIVER_EXPORTED : 0);
                        }

                        // The receiver is registered before the network check, so a missing
                        // connection shows the dialog while the receiver stays registered until
                        // onStop.
                        if (!AppUtils.isNetworkConnected(this)) {
                            showDialog(getString(R.string.msg_no_internet3), getString(R.string.btn_ok));
                        } else {
                            // The 100 passed here matches case 100 in onMessage, where the
                            // verification reply is handled.
                            ActivationRequest activationRequest = new ActivationRequest(this, 100, selectedPrice, isMobitel);
                            activationRequest.handler = this;
                            formattedPhone = e.c.b.c.a.toMsisdn(phoneNumber);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("lang", activationRequest.deviceId);
                            params.put("msisdn", formattedPhone);
                            params.put("amount", activationRequest.phoneNumber);
                            params.put("method", "1");
                            // Mobitel verification gets a longer timeout
                            int timeout = activationRequest.isPro ? 90000 : 50000;
                            Context requestContext = activationRequest.context;
                            PhoneVerificationResponseHandler responseHandler = new PhoneVerificationResponseHandler(activationRequest);
                            VolleyPostRequest request = new VolleyPostRequest("https://app-server.example/api/1.0/verifyNumber",
                                    RequestHeaders.securedHeaders(requestContext), params,
                                    new ProfileDataListener(responseHandler), new ProfileErrorListener(responseHandler));
                            // One retry with backoff 1.0, so a slow server can cost two attempts
                            // of the same length, for example two 90-second waits.
                            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
                            request.disableCache();
                            // The request goes to the queue's pinned request queue; the progress
                            // view is shown only after the request is queued.
                            AppRequestQueue.getInstance(requestContext).getPinnedRequestQueue().add(request);
                            showProgress();
                        }
                    }
                } else if (state == ActivationState.PROMPT_OTP) {
                    // Hides the soft keyboard before the code is checked, so it does not cover the
                    // progress and result views.
                    InputMethodManager imm;
                    final View view = this.getCurrentFocus();
                    if (view != null) {
                        imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    verifyPin();
                } else if (state == ActivationState.INITIAL) {
                    showPhoneEntry();
                } else { // Finish button clicked
                    // Reached in COMPLETED, where showResult has relabelled this button as the
                    // finish action.
                    this.finish();
                }
                break;
        }
    }

    /**
     * Switches the dialog to phone entry and prefills the number from the stored profile of a
     * signed-in Firebase user when none has been entered yet.
     */
    public final void showPhoneEntry() {
        // Once a number has been typed, it is kept and the stored profile is not read again, for
        // example after a failed activation.
        if (this.phoneNumber == null || this.phoneNumber.isEmpty()) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null) {
                SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                String encryptedProfile = sharedPref.getString("helakuru_user", null);
                final String phone;
                boolean userAvailable = false;
                String jsonUser = null;
                if (encryptedProfile != null) {
                    userAvailable = true;
                    jsonUser = e.c.b.c.a.x(this, encryptedProfile);
                }

                if (userAvailable) {
                    // The stored phone is normalised to the local ten-digit form: "+94771234567"
                    // and "94771234567" both become "0771234567"; other forms are kept as stored.
                    phone = new Gson().fromJson(jsonUser, HelakuruUser.class).getPhone();
                    String formattedPhone;
                    if (phone.startsWith("+94")) {
                        formattedPhone = "0" + phone.substring(3);
                    } else if (phone.startsWith("94")) {
                        formattedPhone = "0" + phone.substring(2);
                    } else {
                        formattedPhone = phone;
                    }
                    this.phoneNumber = formattedPhone;
                } else {
                    this.phoneNumber = null;
                }
            }
        }

        supportText.setVisibility(View.GONE);
        donateLayout.setVisibility(View.GONE);

        phoneInfoLayout.setVisibility(View.VISIBLE);

        state = ActivationState.PROMPT_PHONE_NO;
        infoText.setText(R.string.enter_mobile);
        infoText.setTextSize(14.0f);

        nextButton.setText(R.string.btn_next1);
        nextButton.setVisibility(View.VISIBLE);
        // The ten-character limit matches the length check in onClick.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        if (this.phoneNumber != null) {
            phoneInput.setText(this.phoneNumber);
        }
        phoneInput.setHint("07XXXXXXXX");
        phoneInput.setVisibility(View.VISIBLE);

        // Resets the guard so the next received code is processed after a new phone entry.
        otpRequested = false;
    }

    /**
     * Shows a message with a single button handled by ActivationDialogClickListener.
     */
    public final void showDialog(String msg, String buttonLabel) {
        {
            // Skipped while the activity is finishing, since a dialog cannot be shown on a window
            // that is going away.
            if (!this.isFinishing()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(msg);
                builder.setPositiveButton(buttonLabel, new ActivationDialogClickListener(this));

                final AlertDialog alertDialog = builder.create();
                // Cannot be dismissed by back or an outside touch; only the button closes it.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Shows a final or retryable outcome message in place of the phone entry views.
     */
    public final void showResult(String msg) {
        // When a retry is allowed the button says try again and state is left as the caller set
        // it; otherwise state becomes COMPLETED, so the next click finishes the activity.
        if (retryAllowed) {
            nextButton.setText(R.string.btn_try_again);
        } else {
            nextButton.setText(R.string.btn_completed_text);
            state = ActivationState.COMPLETED;
        }
        nextButton.setVisibility(View.VISIBLE);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        layoutParams.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.button_next_margin_top_component_activate_theme_dialog), 0, this.getResources().getDimensionPixelSize(R.dimen.button_next_margin_bottom_component_activate_theme_dialog));
        nextButton.requestLayout();

        progressBar.setVisibility(View.GONE);
        phoneInput.setVisibility(View.GONE);
        // The server text may contain "<br>"; setText shows plain text, so these become line
        // breaks.
        infoText.setText(msg.replace("<br>", "\n"));
        final RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        infoLayoutParams.setMargins(15, this.getResources().getDimensionPixelSize(R.dimen.tv_donate_helakuru_margin_top_component_activate_theme_dialog), 15, getResources().getDimensionPixelSize(R.dimen.tv_donate_helakuru_margin_bottom_component_activate_theme_dialog));
        infoText.setLayoutParams(infoLayoutParams);
        infoText.requestLayout();
        infoText.setTextSize(14.0f);
    }

    /**
     * Shows the waiting state; INVISIBLE keeps the button and phone field in the layout, so the
     * dialog does not change size while waiting.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        phoneInput.setVisibility(View.INVISIBLE);
        infoText.setTextSize(20.f);
        infoText.setText(R.string.progress_msg_wait);
    }

    /**
     * Receives replies from the helper objects; msg.what is the request code they were created
     * with, and msg.obj must be an Object array of payload, Integer status and String message, or
     * the casts throw.
     */
    @Override
    public void onMessage(Message msg) {
        Object[] objectArray = (Object[]) msg.obj;
        int statusCode = ((Integer) objectArray[1]).intValue();
        String message = (String) objectArray[2];

        switch (msg.what) {
            case 101: {
                // Activation counts as done only for status 200 with payload "ACTIVE"; any other
                // reply returns to phone entry with the number kept.
                if (statusCode == 200 && objectArray[0].equals("ACTIVE")) {
                    // A retry offered by an earlier failed poll no longer applies.
                    this.retryAllowed = false;
                    setResult(RESULT_OK);
                    showResult(message);
                    Bundle params = new Bundle();
                    params.putString("payment method", "Mobile Bill - Dialog");
                } else {
                    // Clearing isMobitel makes the next verification use the non-polling path
                    // unless the prefix sets it again.
                    this.isMobitel = false;
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    progressBar.setVisibility(View.GONE);
                    showPhoneEntry();
                }
                break;
            }
            case 100: {
                // A verification reply with status 200 carries the session token later used by
                // verifyPin.
                if (statusCode == 200) {
                    String status = (String) objectArray[0];
                    // Now contains the session token, not the status
                    this.sessionToken = status;
                    // For an isMobitel number there is no code to enter: the dialog shows a wait
                    // message with a check button and polls; state stays PROMPT_PHONE_NO, so
                    // pressing that button runs the phone branch of onClick again.
                    if (this.isMobitel) {
                        if (status != null) {
                            final String waitMessage = getString(R.string.progress_msg_wait_mobitel);
                            final String btnLabel = getString(R.string.btn_check);
                            phoneInput.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                            infoText.setTextSize(14.0f);
                            infoText.setText(waitMessage);
                            nextButton.setText(btnLabel);
                            nextButton.setVisibility(View.VISIBLE);

                            // One poll task serves every check, so postDelayed and removeCallbacks
                            // always refer to the same runnable.
                            if (retryRunnable == null) {
                                this.retryRunnable = new ActivationPollTask(this);
                            }
                            // The first poll runs 4 seconds after the reply.
                            handler.postDelayed(this.retryRunnable, 4000);
                        } else {
                            handler.removeCallbacks(retryRunnable);
                            this.isMobitel = false;
                            setResult(RESULT_CANCELED);
                            showDialog(message, getString(R.string.tv_btn_ok1));
                        }
                    } else {
                        // Other numbers post OtpPromptTask after 5 seconds on a local Handler, so
                        // it is not tracked in retryRunnable.
                        final Handler handler = new Handler();
                        final Runnable runnable = new OtpPromptTask(this);
                        handler.postDelayed(runnable, 5000);
                    }
                } else {
                    // A failed verification shows the server message and leaves state at
                    // PROMPT_PHONE_NO, so the user can correct the number and press next again.
                    this.isMobitel = false;
                    showDialog(message, getString(R.string.tv_btn_ok1));
                    setResult(RESULT_CANCELED);
                }
                break;
            }
            // Poll replies: "ACTIVE" with status 200 stops polling and completes the flow.
            case 102: {
                if (statusCode == 200 && objectArray[0].equals("ACTIVE")) {
                    handler.removeCallbacks(retryRunnable);
                    this.retryAllowed = false;
                    showResult(message);
                    setResult(RESULT_OK);
                    Bundle params = new Bundle();
                    params.putString("payment method", "Mobile Bill - Mobitel");
                } else if (this.awaitingRetry) {
                    handler.removeCallbacks(retryRunnable);
                    state = ActivationState.INITIAL;
                    isMobitel = false;
                    awaitingRetry = false;
                    retryAllowed = true;
                    showResult(message);
                    setResult(RESULT_CANCELED);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            }
            // Here the payload is a Boolean rather than a status string, and true is treated as
            // success.
            case 104: {
                boolean result = (boolean) objectArray[0];
                if (result) {
                    this.retryAllowed = false;
                    setResult(RESULT_OK);
                    showResult(message);
                } else {
                    phRadio.isChecked();
                }
                break;
            }
        }
    }

    /**
     * Called by the SMS receiver with the extracted code; it fills the field, moves to PROMPT_OTP
     * and verifies at once, just as a manual next click would.
     */
    @Override
    public void onCodeReceived(String code) {
        // A second delivery for the same phone entry is ignored until showPhoneEntry resets the
        // flag.
        if (!this.otpRequested) {
            this.otpRequested = true;
            phoneInput.setText(code);
            this.state = ActivationState.PROMPT_OTP;
            this.verifyPin();
        }
    }

    /**
     * Steps of the flow: INITIAL shows the offer, PROMPT_PHONE_NO waits for a number, PROMPT_OTP
     * waits for the code, and COMPLETED makes the next button finish the activity.
     */
    public enum ActivationState {
        INITIAL, PROMPT_PHONE_NO, PROMPT_OTP, COMPLETED
    }
}
