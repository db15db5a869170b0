package app.auth.login;

/**
 * Acts on the key that a BackKeyListener consumed.
 */
public interface KeyActionOwner {

    /**
     * The owner decides what consuming the key means. FirebasePhoneAuthActivity finishes with
     * RESULT_CANCELED.
     */
    void onKeyAction();
}
