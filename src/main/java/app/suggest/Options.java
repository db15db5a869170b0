package app.suggest;

/**
 * Flags for the enabled and visible state of a suggestion.
 */
public class Options {

    /**
     * Both flags start as false until a caller sets them.
     */
    public boolean enabled;

    public boolean visible;
}
