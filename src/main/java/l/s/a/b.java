package l.s.a;

import e.c.e.k_2;
import e.c.e.x;

import j.a0;
import j.u;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import k.f_2;
import k.i_2;

import l.e_2;

/** Writes a value as UTF-8 JSON into a request body. */
public final class b<T> implements e_2 {
    /**
     * Declares UTF-8 to match charset d, which the writer below uses for encoding.
     */
    public static final u c =
            u.b("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");

    public final k_2 a;
    public final x<T> b;

    public b(k_2 gson, x<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override public Object a(Object value) {
        f_2 buffer = new f_2();
        OutputStreamWriter writer = new OutputStreamWriter(new k.e_2(buffer), d);
        e.c.e.c0.c_2 jsonWriter = a.f(writer);
        b.b(jsonWriter, (T) value);
        // Close before taking the buffer's content so characters still held by the writers reach
        // the buffer.
        jsonWriter.close();
        i_2 content = buffer.B();
        return new a0(c, content);
    }
}
