package l.s.b;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class j_2 implements retrofit2.Converter {
    public static final j_2 a = new j_2();

    /**
     * Returns the text as is, with no trimming or parsing.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return ((ResponseBody) value).string();
    }
}
