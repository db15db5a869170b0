package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class b implements retrofit2.Converter {
    public static final b a = new b();

    /**
     * Only "true", in any case, gives true; "1" or "yes" gives false, and it never throws.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return Boolean.parseBoolean(((ResponseBody) value).string());
    }
}
