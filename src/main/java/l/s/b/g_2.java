package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class g_2 implements retrofit2.Converter {
    public static final g_2 a = new g_2();

    /**
     * Range -2147483648 to 2147483647; "2147483648", "1.0" and " 7" throw NumberFormatException.
     */
    @Override public Object convert(Object value) throws IOException {
        return Integer.parseInt(((ResponseBody) value).string());
    }
}
