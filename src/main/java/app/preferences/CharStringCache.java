/*
 * Returns one-character strings, memoised in a weakly held SparseArray keyed by char code, so the
 * garbage collector may drop the whole cache.
 */
package app.preferences;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * Caches the one-character strings of char codes.
 */
public class CharStringCache {

    public static WeakReference<SparseArray<String>> cache = new WeakReference<>(new SparseArray<String>());

    public static String charToString(int index) {
        // The cast keeps only the low 16 bits, so 65 and 65601 both give "A".
        char c = (char) index;
        SparseArray<String> strings = cache.get();
        // After a collection the array is rebuilt, so a lookup never works on a null cache.
        if (strings == null) {
            strings = new SparseArray<>();
            cache = new WeakReference<>(strings);
        }
        String string = strings.get(c);
        if (string == null) {
            string = String.valueOf(c);
            strings.put(c, string);
        }
        return string;
    }
}
