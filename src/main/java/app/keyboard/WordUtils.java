/*
 * Finds the word just before the cursor by scanning back to the nearest separator character.
 */
package app.keyboard;

import android.view.inputmethod.InputConnection;

public class WordUtils {

    public static String currentWord(InputConnection inputConnection) {

        // Looks back at most 200 characters; a null result gives "" while empty text gives null.
        CharSequence before = inputConnection.getTextBeforeCursor(200, 0);

        if(before == null) {
            return "";
        }

        String str = before.toString();

        if(str == null || str.isEmpty()) return null;

        int i;

        // walk back to the last separator before the cursor
        for (i = str.length()-1; i >= 0 && !isSeparator(str.charAt(i)); i--) {

        }
        // E.g. "see you" gives "you"; with no separator, i ends at -1 and the whole text is
        // returned.
        return str.substring(i+1);
    }

    public static boolean isSeparator(int c) {
        final String separator = " .,;:!?\n()[]*&@{}/<>_+=|";
        return separator.indexOf(c) != -1;
    }



}
