/*
 * A Keyboard built from an XML layout whose key height can be reset at run time: setKeyHeight
 * converts a dp height to pixels, resizes every key and places each one vertically by its row, and
 * getHeight then reports the height from that key height. Row lookup uses rowMap, which only the
 * first constructor fills.
 */
package app.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KeyboardLayout extends Keyboard {

    public Context context;

    /**
     * -1 marks that no height has been set yet, so getHeight defers to the parsed layout.
     */
    public int keyHeight = -1;

    public int rowCount;
    public int columnCount;
    public int verticalGap;

    public TreeMap<Integer, Integer> rowMap = new TreeMap<>();

    public KeyboardLayout(Context context, int xmlLayoutResId, int modeId, int columnCount,
                   int rowCount, Map<Integer, Integer> rowList, LanguageType languageMode) {
        super(context, xmlLayoutResId, modeId);
        this.context = context;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.verticalGap = getVerticalGap();
        rowMap.putAll(rowList);
    }

    public KeyboardLayout(Context context, int xmlLayoutResId, int modeId, int columnCount,
                   int rowCount, LanguageType languageMode) {
        super(context, xmlLayoutResId, modeId);
        this.context = context;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.verticalGap = getVerticalGap();
    }

    public void setKeyHeight(int dpHeight) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, displayMetrics);
        // Integer arithmetic: with rowCount 5, columnCount 4, keyHeight 100 and verticalGap 10,
        // padding is 1*110/4 = 27, so rows sit 137 pixels apart; equal counts give 0.
        int padding = (rowCount - columnCount)*(keyHeight + verticalGap) / columnCount;

        List<Key> keyList = getKeys();
        for (int i = 0; i < keyList.size(); i++) {
            Key key = keyList.get(i);
            key.height = keyHeight;
            int rowIndex = getRowIndex(i);
            key.y = rowIndex * (keyHeight + verticalGap + padding);
        }
    }

    public final int getRowIndex(int index) {
        // With no map entry at or below the index, the row is index / 10; otherwise the value of
        // the largest key not above the index wins. With entries {0:0, 10:1, 19:2}, key 15 is on
        // row 1.
        int rowIndex = index / 10;
        Map.Entry<Integer, Integer> lowerEntry = rowMap.floorEntry(index);
        if (lowerEntry != null) {
            rowIndex = lowerEntry.getValue();
        }
        return rowIndex;
    }

    @Override
    public int getHeight() {
        if (keyHeight >= 0 && verticalGap >= 0) {
            // Four rows of 100 with gap 10 give 4*100 + 3*10 = 430.
            return rowCount * keyHeight + (rowCount - 1) * verticalGap;
        } else {
            return super.getHeight();
        }
    }
}
