package l.s.b;

import j.f0;

public final class h_2 implements l.e_2 {
    public static final h_2 a = new h_2();

    /**
     * Values beyond the long range, a suffix as in "12L", or surrounding whitespace throw
     * NumberFormatException.
     */
    @Override public Object a(Object value) {
        return Long.parseLong(((f0) value).m());
    }
}
