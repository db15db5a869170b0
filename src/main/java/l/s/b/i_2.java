package l.s.b;

import j.f0;

public final class i_2 implements l.e_2 {
    public static final i_2 a = new i_2();

    /**
     * Accepts -32768 to 32767 only; "40000" throws NumberFormatException.
     */
    @Override
    public Object a(Object value) {
        return Short.parseShort(((f0) value).m());
    }
}
