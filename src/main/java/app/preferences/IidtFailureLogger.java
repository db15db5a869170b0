/*
 * Shared failure listener that prints an ID-token error to standard output after the "===========
 * iidt " prefix.
 */
package app.preferences;

public final class IidtFailureLogger implements com.google.android.gms.tasks.OnFailureListener {
    public static final IidtFailureLogger INSTANCE = new IidtFailureLogger();

    @Override
    public final void onFailure(Exception exception) {
        System.out.println(util.text.TextBuilder.start("=========== iidt ").append(exception.getMessage()).toString());
    }
}
