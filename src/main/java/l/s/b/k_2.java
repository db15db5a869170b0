package l.s.b;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory which handles only these types and returns {@code null} for all others:
 * <ul>
 *   <li>{@link String}</li>
 *   <li>{@code boolean} and {@link Boolean}</li>
 *   <li>{@code byte} and {@link Byte}</li>
 *   <li>{@code char} and {@link Character}</li>
 *   <li>{@code double} and {@link Double}</li>
 *   <li>{@code float} and {@link Float}</li>
 *   <li>{@code int} and {@link Integer}</li>
 *   <li>{@code long} and {@link Long}</li>
 *   <li>{@code short} and {@link Short}</li>
 * </ul>
 */
public final class k_2 extends Converter.Factory {
    /**
     * Every listed type, primitive or boxed, shares the one plain-text converter. The == checks
     * match only these exact Class objects, so arrays and generic types such as List<String> get
     * null and fall through.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class
                || type == boolean.class || type == Boolean.class
                || type == byte.class || type == Byte.class
                || type == char.class || type == Character.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            return a.a;
        }
        return null;
    }

    /**
     * The checks are disjoint, so their order does not matter. Primitive and boxed forms share a
     * converter, so a boxed type gets a parsed value or an exception.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                              Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return j_2.a;
        }
        if (type == Boolean.class || type == boolean.class) {
            return b.a;
        }
        if (type == Byte.class || type == byte.class) {
            return c_2.a;
        }
        if (type == Character.class || type == char.class) {
            return d_2.a_4;
        }
        if (type == Double.class || type == double.class) {
            return e_2.a;
        }
        if (type == Float.class || type == float.class) {
            return f_2.a;
        }
        if (type == Integer.class || type == int.class) {
            return g_2.a;
        }
        if (type == Long.class || type == long.class) {
            return h_2.a;
        }
        if (type == Short.class || type == short.class) {
            return i_2.a;
        }
        return null;
    }
}
