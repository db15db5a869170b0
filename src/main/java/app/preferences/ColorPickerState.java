/*
 * Picker state shared by the adapter and listeners: a selected index into a two-color table, plus
 * a listener.
 */
package app.preferences;

import android.graphics.Color;

public class ColorPickerState {

    public int selectedIndex;

    public static final int[] colors = {
            Color.WHITE, Color.BLACK
    };

    public SelectionListener selectionListener;

    public interface SelectionListener {
    }
}
