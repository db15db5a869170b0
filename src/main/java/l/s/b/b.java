package l.s.b;

import j.f0;

public final class b implements l.e_2 {
    public static final b a = new b();

    /**
     * Only "true", in any case, gives true; "1" or "yes" gives false, and it never throws.
     */
    @Override
    public Object a(Object value) {
        return Boolean.parseBoolean(((f0) value).m());
    }
}
