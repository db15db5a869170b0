/*
 * A keyboard layout whose rows are looked up through rowMap, with extra vertical spacing spread
 * between the rows. When it is built with more than four rows, its first row is shorter.
 * setKeyHeight converts a dp height to pixels and sets each key's height and y; getHeight reports
 * the total for the tall case.
 */
package app.keyboard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.List;

public class CompactKeyboardLayout extends KeyboardLayout {

    public boolean tallLayout;

    public CompactKeyboardLayout(Context context, int xmlLayoutResId, int modeId, int columns, int rows, LanguageType languageType) {
        super(context, xmlLayoutResId, modeId, columns, rows, languageType);
        // Pairs 0, 10, 20 and 29 with rows 0 to 3 in the inherited rowMap.
        rowMap.put(0, 0);
        rowMap.put(10, 1);
        rowMap.put(20, 2);
        rowMap.put(29, 3);

        tallLayout = rows > 4;
    }

    @Override
    public void setKeyHeight(int keyHeightDp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyHeightDp, displayMetrics);
        int firstRowHeight = keyHeight*3/4;
        int rowHeight = keyHeight + verticalGap;
        // E.g. columnCount 5, rowCount 4, keyHeight 120 and gap 10 give (5 - 4) * 130 / 4 = 32
        // extra pixels on each row step.
        int extraPadding = (columnCount - rowCount)*rowHeight / rowCount;

        List<Key> keys = getKeys();

        for(int i = 0; i<keys.size(); i++) {
            Key key = keys.get(i);
            key.height = keyHeight;

            int row = getRowIndex(i);

            if(tallLayout && row == 0) {
                key.y = 0;
                key.height = firstRowHeight;
            } else {
                key.y = row * (keyHeight + verticalGap + extraPadding);
            }

        }
    }

    @Override
    public int getHeight() {
        if(tallLayout) {
            // Tall case, e.g. columnCount 5, keyHeight 120 and gap 10: 480 + 90 + 40 = 610.
            int heightNo = columnCount - 1;
            int height = heightNo * keyHeight;
            int vgap = getVerticalGap();
            int vgapRawNo = columnCount - 1;
            int vgapAll = vgapRawNo * vgap;
            int topPadding = ((columnCount - 2) * keyHeight)/(columnCount - 1);
            return height + topPadding + vgapAll;
        }
        else
            return super.getHeight();
    }
}
