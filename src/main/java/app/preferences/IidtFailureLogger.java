package app.preferences;

public final class IidtFailureLogger implements e.c.b.b.m.d_2 {
    public static final IidtFailureLogger INSTANCE = new IidtFailureLogger();

    @Override
    public final void onFailure(Exception exception) {
        // Logs failures of the user-token step, prefixed "iidt".
        System.out.println(e.a.a.a.a.n("=========== iidt ").append(exception.getMessage()).toString());
    }
}
