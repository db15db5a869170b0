/*
 * A keyboard layout for one language mode whose rows are looked up through rowMap, filled either
 * with built-in pairs or with a map passed in. With more than four rows it becomes a tall layout:
 * the first row is three quarters of a key high, and every row below moves up by the height saved.
 * setLanguageMode swaps the icons of the language toggle key (code -8) and the space key to suit
 * the language and the key text colour. Both constructors call it, so the icons are set from the
 * start.
 */
package app.keyboard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public class LanguageKeyboardLayout extends KeyboardLayout {

    public boolean tallLayout;
    public LanguageType language;

    public LanguageKeyboardLayout(Context context, int xmlLayoutResId, int modeId, int columns, LanguageType languageType) {
        // The column count is passed for both columns and rows, so rowCount equals columns.
        super(context, xmlLayoutResId, modeId, columns, columns, languageType);
        tallLayout = columns > 4;

        // Tall layouts pair 0, 10, 20, 29 and 38 with rows 0 to 4; the others pair 0, 10, 19 and
        // 28 with rows 0 to 3.
        rowMap.put(0, 0);
        rowMap.put(10, 1);

        if(tallLayout) {
            rowMap.put(20, 2);
            rowMap.put(29, 3);
            rowMap.put(38, 4);
        } else {
            rowMap.put(19, 2);
            rowMap.put(28, 3);
        }

        setLanguageMode(languageType);
    }

    @Override
    public void setKeyHeight(int keyHeightDp) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The dp height becomes pixels through the default display's metrics, so keyHeight is in
        // pixels for all the arithmetic below.
        keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyHeightDp, displayMetrics);

        int firstRowHeight = keyHeight*3/4;

        List<Key> keys = getKeys();

        for(int i = 0; i<keys.size(); i++) {
            Key key = keys.get(i);
            key.height = keyHeight;

            int row = getRowIndex(i);

            if(tallLayout && row == 0) {
                key.y = 0;
                key.height = firstRowHeight;
            } else {
                if(tallLayout) {
                    // Rows move up by the first row's shortfall; e.g. keyHeight 120 gives a 90 px
                    // first row, and row 1 lands at 130 - 30 = 100, one gap below it.
                    key.y = row * (keyHeight + verticalGap) - (keyHeight - firstRowHeight);
                } else {
                    key.y = row * (keyHeight + verticalGap);
                }
            }

        }
    }

    /**
     * Swaps the language toggle and space bar icons for the new language; a keyTextColor of -1
     * picks the white set and any other value the black set.
     */
    public void setLanguageMode(LanguageType language) {
        this.language = language;

        List<Key> keys = getKeys();

        for(Key key: keys) {
            // language toggle key
            if(key.codes[0] == -8) {

                // Phonetic and Wijesekara both get the English toggle icon; any other language
                // gets the plain toggle icon.
                if (language == LanguageType.PHONETIC) {

                    if(KeyboardService.keyTextColor == -1) {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_en_white);
                    } else {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_en_black);
                    }
                } else if (language == LanguageType.WIJESEKARA) {
                    if(KeyboardService.keyTextColor == -1) {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_en_white);
                    } else {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_en_black);
                    }
                } else {
                    if(KeyboardService.keyTextColor == -1) {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_white);
                    } else {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.language_toggle_black);
                    }
                }
            }

            if (key.codes[0] == ' ') {

                // Only English gets the English space icon; every other language gets the Sinhala
                // one.
                if (language == LanguageType.ENGLISH) {

                    if(KeyboardService.keyTextColor == -1) {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.ic_key_space_lollipop_en_white);
                    } else {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.ic_key_space_lollipop_en_black);
                    }

                } else {
                    if(KeyboardService.keyTextColor == -1) {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.ic_key_space_lollipop_si_white);
                    } else {
                        key.icon = ContextCompat.getDrawable(context,R.drawable.ic_key_space_lollipop_si_black);
                    }
                }
            }


        }
    }

    @Override
    public int getHeight() {
        if(tallLayout) {
            int heightNo = rowCount - 1;
            int height = heightNo * keyHeight;
            int vgap = getVerticalGap();
            int vgapRawNo = rowCount - 1;
            int vgapAll = vgapRawNo * vgap;
            // E.g. rowCount 5, keyHeight 120 and gap 10 give 480 + 90 + 40 = 610, which for five
            // rows matches a 90 px first row plus four full rows and their gaps.
            int topPadding = ((rowCount - 2) * keyHeight)/(rowCount - 1);
            return height + topPadding + vgapAll;
        }
        else
            return super.getHeight();
    }

    public LanguageKeyboardLayout(Context context, int xmlLayoutResId, int modeId, int columns, Map<Integer, Integer> rowIndexes, LanguageType languageType) {
        super(context, xmlLayoutResId, modeId, columns, columns, languageType);
        tallLayout = columns > 4;
        // Only the given pairs are put into rowMap here, none of the built-in ones.
        rowMap.putAll(rowIndexes);
        setLanguageMode(languageType);
    }
}
