/*
 * Marker type for the theme store screen; listeners cast it to ThemeStoreActivity.
 */
package app.theme.adapter;

public interface StoreView {
}
