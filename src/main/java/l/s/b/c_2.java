package l.s.b;

import j.f0;

public final class c_2 implements l.e_2 {
    public static final c_2 a = new c_2();

    /**
     * Accepts -128 to 127 only; "200" or " 5" throws NumberFormatException.
     */
    @Override public Object a(Object value) {
        return Byte.parseByte(((f0) value).m());
    }
}
