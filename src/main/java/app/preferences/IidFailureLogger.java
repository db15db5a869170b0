/*
 * Shared failure listener that prints a messaging-token error to standard output after the
 * "=========== iid " prefix.
 */
package app.preferences;

public final class IidFailureLogger implements com.google.android.gms.tasks.OnFailureListener {
    public static final IidFailureLogger INSTANCE = new IidFailureLogger();

    @Override
    public final void onFailure(Exception exception) {
        System.out.println(util.text.TextBuilder.start("=========== iid ").append(exception.getMessage()).toString());
    }
}
