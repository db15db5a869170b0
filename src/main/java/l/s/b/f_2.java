package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class f_2 implements retrofit2.Converter {
    public static final f_2 a = new f_2();

    /**
     * Out-of-range text does not throw: "1e39" gives Infinity and "1e-50" gives 0.0.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return Float.parseFloat(((ResponseBody) value).string());
    }
}
