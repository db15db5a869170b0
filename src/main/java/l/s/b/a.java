package l.s.b;

import j.c0;
import j.u;

import java.nio.charset.Charset;

/**
 * Converter for {@link String}, {@code boolean}, {@link Boolean}, {@code byte}, {@link Byte}, {@code
 * char}, {@link Character}, {@code double}, {@link Double}, {@code float}, {@link Float}, {@code
 * int}, {@link Integer}, {@code long}, {@link Long}, {@code short} and {@link Short} to a plain-text
 * request body.
 */
public final class a<T> implements l.e_2 {
    public static final a<Object> a = new a<>();

    public static final u b =
            u.b("text/plain; charset=UTF-8");

    @Override public Object a(Object value) {
        u mediaType = b;
        // A null value becomes the text "null"; 42 becomes "42" and true becomes "true".
        String text = String.valueOf(value);
        Charset charset = j.i0.c_2.i;
        // b declares a charset, so the declared one is normally used; the append branch only
        // serves a media type without one.
        if (mediaType != null) {
            Charset declared = mediaType.a(null);
            if (declared == null) {
                // No charset in the media type: append UTF-8 explicitly
                mediaType = u.b(mediaType + "; charset=utf-8");
            } else {
                charset = declared;
            }
        }
        return c0.c(mediaType, text.getBytes(charset));
    }
}
