/*
 * Callback that receives an android.os.Message.
 */
package app.ui.common;

import android.os.Message;

public interface MessageCallback {

    void onMessage(final Message message);
}
