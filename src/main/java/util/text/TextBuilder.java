package util.text;

import android.util.Log;

import java.util.HashMap;

/**
 * Small text and map helpers shared across the app.
 */
public class TextBuilder {

    /** A builder that already holds the value, ready for more appends. */
    public static StringBuilder start(Object value) {
        // A null value is appended as "null".
        return new StringBuilder().append(value);
    }

    public static String append(String first, String second) {
        // A null operand becomes "null" in the result.
        return first + second;
    }

    /** Logs the message followed by the value under the given tag. */
    public static void logNumber(String message, Object value, String tag) {
        // No separator goes between the message and the value.
        Log.d(tag, message + value);
    }

    /** A new map holding one entry. */
    public static HashMap<String, String> mapOf(String key, String value) {
        // The map is an ordinary mutable HashMap, so callers can add more entries.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
