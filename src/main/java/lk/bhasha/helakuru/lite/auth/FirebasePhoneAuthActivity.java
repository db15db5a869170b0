/*
 * Runs a two-step SMS check of a phone number with Firebase. A type 0 request puts the typed
 * number into +94 form and asks Firebase to send a code; onCodeSent keeps the verification id and
 * swaps the number view for ConfirmationCodeFragment. A type 1 request builds a credential from
 * that id and the entered pin, and automatic verification supplies one directly. Both reach
 * verify, which links the credential to the current user or signs in with it, then finishes with
 * RESULT_OK. Errors show on the code field while the fragment is attached, otherwise under the
 * number.
 */
package lk.bhasha.helakuru.lite.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import app.auth.login.BackKeyListener;
import app.auth.login.ConfirmationCodeFragment;
import app.auth.login.KeyActionOwner;
import app.auth.login.SmsFailureListener;
import app.auth.login.SmsSuccessListener;
import app.ui.common.FragmentCommunicator;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

/**
 * Verifies a phone number with a code sent by SMS: the number is entered (step 0), then the code
 * (step 1, ConfirmationCodeFragment). The verified phone is linked to the signed-in user, or signs
 * one in, and the screen returns RESULT_OK with "phone_no".
 */
public class FirebasePhoneAuthActivity extends FragmentActivity
        implements FragmentCommunicator, KeyActionOwner {

    public boolean isDialog;
    public String phoneNumber;
    public boolean apiConnected = true;
    public boolean verifyOnly;
    public boolean proActivation;
    /**
     * Set by onCodeSent; type 1 requests pair it with the pin, so they rely on a code having been
     * sent first.
     */
    public String verificationId;

    private EditText phoneInput;
    private TextView errorView;
    private ProgressBar progressBar;
    private View numberContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);
        verifyOnly = getIntent().getBooleanExtra("verify_only", false);
        proActivation = getIntent().getBooleanExtra("pro_activation", false);

        numberContainer = findViewById(R.id.container_phone_number);
        phoneInput = findViewById(R.id.phone_number);
        errorView = findViewById(R.id.phone_error);
        progressBar = findViewById(R.id.phone_progress);
        progressBar.setVisibility(View.GONE);
        // Back on the number field reaches onKeyAction through this activity's KeyActionOwner
        // role.
        phoneInput.setOnKeyListener(new BackKeyListener(this));
        HelakuruUser user = e.c.b.c.a.getUser(this);
        if (user != null && user.getPhone() != null) {
            phoneInput.setText(user.getPhone());
        }
        // A null bundle means no resend token, so Firebase treats the request as a fresh send.
        findViewById(R.id.send_code).setOnClickListener(view -> sendRequest(0, null));

        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(SmsSuccessListener.instance)
                .addOnFailureListener(SmsFailureListener.instance);
    }

    /** The number in international form: a local 0 or a bare 94 becomes +94. */
    private static String international(String number) {
        // Only digits and plus signs survive: "077 123-4567" becomes "0771234567" and then
        // "+94771234567", while "94771234567" just gains a leading plus.
        String digits = number.replaceAll("[^\\d+]", "");
        if (digits.startsWith("0")) {
            return "+94" + digits.substring(1);
        }
        return digits.startsWith("+") ? digits : "+" + digits;
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        // When no code fragment is present, or it is not attached, the message goes to the number
        // screen instead.
        ConfirmationCodeFragment fragment = codeFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.codeInput.setError(message);
        } else {
            errorView.setText(message);
        }
    }

    private ConfirmationCodeFragment codeFragment() {
        return (ConfirmationCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void setStep(int step) {
        if (step == 0) {
            ConfirmationCodeFragment fragment = codeFragment();
            if (fragment != null) {
                // commitNow removes the fragment at once, so a showError that follows finds none
                // and writes to the number screen.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
            numberContainer.setVisibility(View.VISIBLE);
        } else {
            numberContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 sends a code to the number (a "token" in the bundle resends it); type 1 checks the
     * "pin" the user entered.
     */
    @Override
    public void sendRequest(int type, Bundle bundle) {
        // Clears any earlier number-screen message before each request; an error set on the code
        // field is not cleared here.
        errorView.setText("");
        if (type == 0) {
            String entered = phoneInput.getText().toString().trim();
            if (entered.isEmpty()) {
                showError(getString(R.string.msg_invalid_phone_number));
                return;
            }
            phoneNumber = international(entered);
            progressBar.setVisibility(View.VISIBLE);
            // A token appears only in a resend bundle, such as the one ResendCodeClickListener
            // builds; the first send passes null.
            PhoneAuthProvider.ForceResendingToken token = bundle == null ? null
                    : (PhoneAuthProvider.ForceResendingToken) bundle.getParcelable("token");
            // The 60-second timeout bounds Firebase's automatic retrieval of the code; the results
            // arrive in VerificationCallbacks.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this,
                    new VerificationCallbacks(), token);
        } else if (type == 1) {
            // Type 1 needs a non-null bundle; a missing "pin" reads as "" and gets the empty-pin
            // message.
            String pin = bundle.getString("pin", "");
            if (pin.isEmpty()) {
                showError(getString(R.string.msg_invalid_pin_empty));
                return;
            }
            verify(PhoneAuthProvider.getCredential(verificationId, pin));
        }
    }

    private void verify(PhoneAuthCredential credential) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Linking adds the phone to an account that is already signed in; without one, the phone
        // credential itself signs in.
        Task<AuthResult> task = user != null ? user.linkWithCredential(credential)
                : FirebaseAuth.getInstance().signInWithCredential(credential);
        // Passing the activity scopes the listener to it, so Firebase drops the listener when the
        // activity stops.
        task.addOnCompleteListener(this, done -> {
            if (done.isSuccessful()) {
                setResult(RESULT_OK, new Intent().putExtra("phone_no", done.getResult().getUser().getPhoneNumber()));
                finish();
            } else {
                showError(done.getException().getMessage());
            }
        });
    }

    /** Back on the number field leaves the screen without a number. */
    @Override
    public void onKeyAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private final class VerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
        @Override
        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
            progressBar.setVisibility(View.GONE);
            // The id is stored in this field as well as passed to the fragment, because type 1
            // requests read it from here.
            verificationId = id;
            Bundle args = new Bundle();
            args.putParcelable("token", token);
            args.putString("verification_id", id);
            args.putBoolean("is_pro", proActivation);
            ConfirmationCodeFragment fragment = new ConfirmationCodeFragment();
            fragment.setArguments(args);
            setStep(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Instant or automatic verification gives a ready credential, so no pin is needed and
            // the code step can be skipped.
            verify(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException exception) {
            // Failures to send a code, such as a malformed number, go through the same error path
            // as a wrong pin.
            showError(exception.getMessage());
        }
    }
}
