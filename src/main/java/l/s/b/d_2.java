package l.s.b;

import j.f0;

import java.io.IOException;

public final class d_2 implements l.e_2 {
    public static final d_2 a_4 = new d_2();

    /**
     * The body must be exactly one character; "" and "ab" both fail with an IOException.
     */
    @Override
    public Object a(Object value) {
        try {
            String body = ((f0) value).m();
            if (body.length() != 1) {
                throw new IOException("Expected body of length 1 for Character conversion but was "
                        + body.length());
            }
            return body.charAt(0);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only satisfies the compiler's flow check.
            throw rethrow(thrown);
        }
    }

    // Lets a checked exception leave a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast lets the checked
        // exception pass unchanged.
        throw (T) thrown;
    }
}
