/*
 * Callback type for adapter item taps, receiving the position and the tapped item.
 */
package app.dashboard;

public interface ItemClickHandler<T> {
    void onItemClick(int i, T t);
}
