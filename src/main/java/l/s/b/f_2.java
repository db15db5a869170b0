package l.s.b;

import j.f0;

public final class f_2 implements l.e_2 {
    public static final f_2 a = new f_2();

    /**
     * Out-of-range text does not throw: "1e39" gives Infinity and "1e-50" gives 0.0.
     */
    @Override
    public Object a(Object value) {
        return Float.parseFloat(((f0) value).m());
    }
}
