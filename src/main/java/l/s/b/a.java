package l.s.b;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Converter for {@link String}, {@code boolean}, {@link Boolean}, {@code byte}, {@link Byte}, {@code
 * char}, {@link Character}, {@code double}, {@link Double}, {@code float}, {@link Float}, {@code
 * int}, {@link Integer}, {@code long}, {@link Long}, {@code short} and {@link Short} to a plain-text
 * request body.
 */
public final class a<T> implements retrofit2.Converter {
    public static final a<Object> a = new a<>();

    public static final MediaType b =
            MediaType.parse("text/plain; charset=UTF-8");

    @Override public Object convert(Object value) {
        MediaType mediaType = b;
        // A null value becomes the text "null"; 42 becomes "42" and true becomes "true".
        String text = String.valueOf(value);
        Charset charset = StandardCharsets.UTF_8;
        // b declares a charset, so the declared one is normally used; the append branch only
        // serves a media type without one.
        if (mediaType != null) {
            Charset declared = mediaType.charset(null);
            if (declared == null) {
                // No charset in the media type: append UTF-8 explicitly
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            } else {
                charset = declared;
            }
        }
        return RequestBody.create(mediaType, text.getBytes(charset));
    }
}
