/*
 * A ContextWrapper that adds nothing, so every call reaches the wrapped base context.
 */
package app.preferences;

import android.content.Context;
import android.content.ContextWrapper;

public class BaseContextWrapper extends ContextWrapper {

    public BaseContextWrapper(Context base) {
        super(base);
    }
}
