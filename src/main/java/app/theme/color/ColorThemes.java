/*
 * Holds the static array of preset color themes that ColorAdapter displays and ColorClickListener
 * applies.
 */
package app.theme.color;

import app.theme.ThemeSettings2;

/**
 * A Store that contains Themes for colors
 */
public class ColorThemes {

    /**
     * Every entry passes 1 as its first argument, the same type ColorClickListener hands to
     * applyTheme. The second argument runs from 0 to 13 in step with the array index, so index 5
     * holds the theme built with 5. ColorAdapter's item count is this array's length.
     */
    public static ThemeSettings2 [] themes = {
            new ThemeSettings2(1, 0, -16777216, -1775639, -2130706433, -1249295, null),
            new ThemeSettings2(1, 1, -1, -14604501, 771751935, -14273992, null),
            new ThemeSettings2(1, 2, -1, -4776932, 771751935, -3790808, null),
            new ThemeSettings2(1, 3, -1, -13070788, 771751935, -12345273, null),
            new ThemeSettings2(1, 4, -1, -16752540, 771751935, -16750244, null),
            new ThemeSettings2(1, 5, -1, -15906911, 771751935, -15374912, null),
            new ThemeSettings2(1, 6, -16777216, -16728876, 771751935, -8331542, null),
            new ThemeSettings2(1, 7, -1, -13558894, 771751935, -12245088, null),
            new ThemeSettings2(1, 8, -1, -7926450, 771751935, -5434281, null),
            new ThemeSettings2(1, 9, -16777216, -749647, 771751935, -476208, null),
            new ThemeSettings2(1, 10, -1, -12703965, 771751935, -11652050, null),
            new ThemeSettings2(1, 11, -1, -14273992, 771751935, -13154481, null),
            new ThemeSettings2(1, 12, -1, -13158601, 771751935, -16777216, null),
            new ThemeSettings2(1, 13, -1, -14211289, 771751935, -15329770, null)

    };

}
