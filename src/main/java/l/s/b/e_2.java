package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class e_2 implements retrofit2.Converter {
    public static final e_2 a = new e_2();

    /**
     * Surrounding whitespace is ignored; "NaN", "Infinity" and "1e3" are accepted.
     */
    @Override public Object convert(Object value) throws IOException {
        return Double.parseDouble(((ResponseBody) value).string());
    }
}
