/*
 * Marker type for the themes screen; listeners cast it to ThemesActivity.
 */
package app.theme.adapter;

public interface ThemesView {
}
