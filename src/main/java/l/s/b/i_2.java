package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class i_2 implements retrofit2.Converter {
    public static final i_2 a = new i_2();

    /**
     * Accepts -32768 to 32767 only; "40000" throws NumberFormatException.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return Short.parseShort(((ResponseBody) value).string());
    }
}
