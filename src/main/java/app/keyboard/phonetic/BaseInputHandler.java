/*
 * Defines the shared contract for key handlers that edit a composing word held in a StringBuilder
 * and show it in the editor with setComposingText after each change. Subclasses decide which keys
 * they take and how each key rewrites the buffer.
 */
package app.keyboard.phonetic;

import android.view.inputmethod.InputConnection;

public abstract class BaseInputHandler {
    public abstract boolean acceptsKey(int primaryCode);

    public void appendText(InputConnection inputConnection, StringBuilder stringBuilder, String text) {
        stringBuilder.append(text);
        inputConnection.setComposingText(stringBuilder, 1);
    }

    /**
     * Keeps all but the last count characters and clamps at empty, so a count of 3 on a
     * 2-character buffer leaves an empty buffer instead of throwing.
     */
    public void deleteChars(InputConnection inputConnection, StringBuilder stringBuilder, int count) {
        int length = stringBuilder.length();
        String sb = stringBuilder.toString();
        stringBuilder.setLength(0);
        stringBuilder.append(sb.substring(0, Math.max(length - count, 0)));
        inputConnection.setComposingText(stringBuilder.toString(), 1);
    }
    public abstract int getLastCode();


    /**
     * Inclusive range from 3482 to 3526; both handlers test typed codes or the last word character
     * against it.
     */
    public boolean isSinhalaChar(int code) {
        return code >= 3482 && code <= 3526;
    }

    public abstract boolean processKey(InputConnection inputConnection, StringBuilder stringBuilder, boolean isUpperCase, int primaryCode, int[] keyCodes);
}
