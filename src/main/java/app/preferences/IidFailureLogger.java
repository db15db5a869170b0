package app.preferences;

public final class IidFailureLogger implements e.c.b.b.m.d_2 {
    public static final IidFailureLogger INSTANCE = new IidFailureLogger();

    @Override
    public final void onFailure(Exception exception) {
        // Logs failures of the step whose failure listener this is, prefixed "iid".
        System.out.println(e.a.a.a.a.n("=========== iid ").append(exception.getMessage()).toString());
    }
}
