/*
 * Plain holder pairing a suggestion's title with its description text.
 */
package app.suggest;

public class Suggestion {

    public String title;
    public String description;

    public Suggestion(String t, String d) {
        title = t;
        description = d;
    }

}
