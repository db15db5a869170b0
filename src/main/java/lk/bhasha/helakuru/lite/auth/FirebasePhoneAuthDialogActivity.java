/*
 * Reuses FirebasePhoneAuthActivity unchanged, except that its constructor sets the inherited
 * isDialog flag to true.
 */
package lk.bhasha.helakuru.lite.auth;

public class FirebasePhoneAuthDialogActivity
        extends FirebasePhoneAuthActivity
{

    public FirebasePhoneAuthDialogActivity()
    {
    
        isDialog = true;
    }
}
