package l.s.b;

import j.f0;

public final class j_2 implements l.e_2 {
    public static final j_2 a = new j_2();

    /**
     * Returns the text as is, with no trimming or parsing.
     */
    @Override
    public Object a(Object value) {
        return ((f0) value).m();
    }
}
