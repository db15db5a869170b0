/*
 * Contract a host activity implements so its fragments can report a step and send typed requests
 * carrying a Bundle.
 */
package app.ui.common;

import android.os.Bundle;

public interface FragmentCommunicator {

    public void setStep(int step);
    public void sendRequest(int type, Bundle bundle);
}
