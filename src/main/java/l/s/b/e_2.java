package l.s.b;

import j.f0;

public final class e_2 implements l.e_2 {
    public static final e_2 a = new e_2();

    /**
     * Surrounding whitespace is ignored; "NaN", "Infinity" and "1e3" are accepted.
     */
    @Override public Object a(Object value) {
        return Double.parseDouble(((f0) value).m());
    }
}
