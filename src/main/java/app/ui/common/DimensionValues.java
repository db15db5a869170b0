/*
 * Five fixed integer sizes from 41 to 57, in steps of 4.
 */
package app.ui.common;

public class DimensionValues {

    public static final int[] sizes = {
            41,
            45,
            49,
            53,
            57
    };
}
