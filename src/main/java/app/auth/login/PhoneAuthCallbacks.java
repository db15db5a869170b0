/*
 * Callback pair for a code request: the verification id on success, or an error message on
 * failure.
 */
package app.auth.login;

public interface PhoneAuthCallbacks {

    void onCodeSent(final String verificationId);
    void onCodeFailed(final String errorMessage);
}
