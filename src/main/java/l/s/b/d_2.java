package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class d_2 implements retrofit2.Converter {
    public static final d_2 a_4 = new d_2();

    /**
     * The body must be exactly one character; "" and "ab" both fail with an IOException.
     */
    @Override
    public Object convert(Object value) throws IOException {
        try {
            String body = ((ResponseBody) value).string();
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
