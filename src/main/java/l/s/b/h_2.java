package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class h_2 implements retrofit2.Converter {
    public static final h_2 a = new h_2();

    /**
     * Values beyond the long range, a suffix as in "12L", or surrounding whitespace throw
     * NumberFormatException.
     */
    @Override public Object convert(Object value) throws IOException {
        return Long.parseLong(((ResponseBody) value).string());
    }
}
