/*
 * Two fixed tables of color ints with fourteen entries each, so any index valid for primaryColors
 * is also valid for accentColors.
 */
package app.ui.common;

public class ColorPalettes {

    /**
     * Entries are raw 0xAARRGGBB ints in the form Android color APIs take, not resource ids.
     */
    public static final int[] primaryColors = {
            0xFF4285F4,
            0xFF80CBC4,
            0xFFF44336,
            0xFF397D32,
            0xFF4EB6AC,
            0xFF2196F3,
            0xFF00ACC1,
            0xFF7F64AE,
            0xFFF50057,
            0xFFF48FB1,
            0xFF8D6E63,
            0xFF78909C,
            0xFF80CBC4,
            0xFF006699,
    };

    public static final int[] accentColors = {
            0xFFDBDBDB,
            0xFF3C474C,
            0xFFDF8888,
            0xFF97CA99,
            0xFF72ACA5,
            0xFF7EAADC,
            0xFFB9DDF3,
            0xFF8174AC,
            0xFFD27DA2,
            0xFFFBD9E5,
            0xFF7D938B,
            0xFF90999E,
            0xFF727272,
            0xFF7E7E7E,
    };
}
