/*
 * Holds one shared string constant used as a tag.
 */
package app.theme.custom;

public class ThemeTags {

    public static final String TAG = "m";

}
