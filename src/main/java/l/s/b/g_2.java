package l.s.b;

import j.f0;

public final class g_2 implements l.e_2 {
    public static final g_2 a = new g_2();

    /**
     * Range -2147483648 to 2147483647; "2147483648", "1.0" and " 7" throw NumberFormatException.
     */
    @Override public Object a(Object value) {
        return Integer.parseInt(((f0) value).m());
    }
}
