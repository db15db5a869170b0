package app.suggest;

/**
 * Lookup flags: unicode strips a trailing hal, singlish widens a ka ending to the cha letters.
 */
public class Options {

    /**
     * Both flags start as false until a caller sets them.
     */
    public boolean unicode;

    public boolean singlish;
}
