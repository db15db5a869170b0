package app.suggest;

/**
 * Marker interface for suggestion items.
 */
public interface Marker {

}
