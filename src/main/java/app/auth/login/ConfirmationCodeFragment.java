/*
 * Runs the screen where the user enters an SMS confirmation code. It restores the verification id
 * and resend token from its arguments or saved state, and runs a 15-second resend countdown on a
 * Handler. It passes the entered code to the host activity through
 * FragmentCommunicator.sendRequest, and onAttach throws if the host does not implement that
 * interface. An is_pro argument switches to another layout and other phone-number wording, and
 * keeps the resend link from being revealed when the countdown ends. Click, text and key handling
 * live in separate listener classes, each built with this fragment.
 */
package app.auth.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.PhoneAuthProvider;

import app.ui.common.FragmentCommunicator;

import java.util.concurrent.TimeUnit;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;

public class ConfirmationCodeFragment extends Fragment {

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment, and the countdown ticks are posted there.
     */
    public final Handler handler = new Handler();

    /**
     * A single Runnable instance is kept, so each tick reposts the same object.
     */
    public final Runnable tickerRunnable = this::tickCountdown;

    /**
     * Each call takes 500 ms off the budget, then either reposts itself 500 ms later or ends the
     * countdown. A tick that runs after the fragment is detached does nothing, which stops the
     * chain. Example: from 15000, the first call in onViewCreated leaves 14500 and shows 14 + 1 =
     * 15 seconds. At 1000 the next call leaves 500 and shows 0 + 1 = 1. The call after that
     * reaches 0 and hides the ticker.
     */
    public final void tickCountdown() {
        if (isAdded()) {
            remainingMillis -= 500;
            if (remainingMillis <= 0) {
                tickerView.setText("");
                tickerView.setVisibility(View.GONE);
                if (!isPro) {
                    resendView.setVisibility(View.VISIBLE);
                }
            } else {
                // Adding one rounds the whole seconds up, so the display never reads 0 while time
                // still remains.
                tickerView.setText(String.format(getString(R.string.fui_resend_code_in),
                        TimeUnit.MILLISECONDS.toSeconds(remainingMillis) + 1));
                handler.postDelayed(tickerRunnable, 500L);
            }
        }
    }

    /**
     * Shows the progress bar and sends the trimmed code under the key pin with request type 1. The
     * host activity decides how the code is verified.
     */
    public final void verifyCode() {
        progressBar.setVisibility(View.VISIBLE);
        final String otpCode = codeInput.getText().toString().trim();
        final Bundle bundle = new Bundle();
        bundle.putString("pin", otpCode);
        communicator.sendRequest(1, bundle);
    }

    public FragmentCommunicator communicator;
    public ProgressBar progressBar;
    public TextView phoneNumberView;
    public TextView tickerView;
    public TextView resendView;
    public EditText codeInput;
    public Button submitButton;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public String verificationId;

    public Activity activity;

    /**
     * Countdown budget in milliseconds, lowered by 500 on each tick. It is not written in
     * onSaveInstanceState, so a recreated fragment starts again from 15000.
     */
    public long remainingMillis = 15000;
    /**
     * Set in onCreate from the is_pro argument, and false when the fragment has no arguments.
     */
    public boolean isPro;

    /**
     * Casts the host activity to FragmentCommunicator. If the host does not implement it, the
     * ClassCastException is rethrown with a message naming the activity.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        try {
            this.communicator = (FragmentCommunicator) this.activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(this.activity.toString()
                    + " must implement FragmentCommunicator");
        }
    }

    /**
     * On a fresh creation the token and verification_id come from the arguments. After recreation
     * they come from the state that onSaveInstanceState wrote. The is_pro flag is read from the
     * arguments in both cases.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final Bundle bundle = getArguments();
            resendToken = bundle.getParcelable("token");
            verificationId = bundle.getString("verification_id");
        } else {
            resendToken = savedInstanceState.getParcelable("token");
            verificationId = savedInstanceState.getString("verification_id");
        }
        final Bundle args = getArguments();
        isPro = args != null && args.getBoolean("is_pro");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(isPro
                        ? R.layout.fragment_confirmation_code_pro
                        : R.layout.fragment_confirmation_code,
                container, false);
    }

    /**
     * Saves only the verification id and the resend token, under the same keys that onCreate reads
     * back.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString("verification_id", verificationId);
        outState.putParcelable("token", resendToken);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.top_progress_bar);
        submitButton = view.findViewById(R.id.submit_confirmation_code);
        phoneNumberView = view.findViewById(R.id.edit_phone_number);
        tickerView = view.findViewById(R.id.ticker);
        resendView = view.findViewById(R.id.resend_code);
        codeInput = view.findViewById(R.id.confirmation_code);
        progressBar.setVisibility(View.GONE);

        // Starts the countdown at once. The first tick uses up 500 ms, so the ticker shows 15
        // immediately.
        tickCountdown();

        submitButton.setEnabled(false);

        submitButton.setOnClickListener(new SubmitCodeClickListener(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        codeInput.setOnKeyListener(new CodeKeyListener(this));

        // The phone number is shown, and made clickable, only when the host is a
        // FirebasePhoneAuthActivity, whose phoneNumber field supplies it. In pro mode the number
        // is wrapped in the verify_phone_number_description string.
        if (this.activity instanceof FirebasePhoneAuthActivity) {
            final FirebasePhoneAuthActivity firebasePhoneAuthActivity
                    = (FirebasePhoneAuthActivity) this.activity;
            if (isPro) {
                phoneNumberView.setText(getString(R.string.verify_phone_number_description,
                        firebasePhoneAuthActivity.phoneNumber));
            } else {
                phoneNumberView.setText(firebasePhoneAuthActivity.phoneNumber);
            }
            phoneNumberView.setOnClickListener(new PhoneNumberClickListener(this));
        }
        resendView.setOnClickListener(new ResendCodeClickListener(this));
    }
}
