package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class c_2 implements retrofit2.Converter {
    public static final c_2 a = new c_2();

    /**
     * Accepts -128 to 127 only; "200" or " 5" throws NumberFormatException.
     */
    @Override public Object convert(Object value) throws IOException {
        return Byte.parseByte(((ResponseBody) value).string());
    }
}
