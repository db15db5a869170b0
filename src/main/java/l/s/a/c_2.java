package l.s.a;

import com.google.gson.JsonIOException;

import e.c.e.k_2;
import e.c.e.x;

import j.f0;
import j.u;

import java.io.Reader;

import l.e_2;

/** Reads a response body as JSON and requires the whole document to be consumed. */
public final class c_2<T> implements e_2 {
    public final k_2 a;
    public final x<T> b_3;

    public c_2(k_2 gson, x<T> adapter) {
        this.a = gson;
        this.b_3 = adapter;
    }

    @Override public Object a(Object value) {
        f0 body = (f0) value;
        // Reuse a reader already stored on the body in field o; otherwise build one and store it
        // there for later reads.
        Reader reader = body.o;
        if (reader == null) {
            u contentType = body.d();
            reader = new f0.a(body.g(), contentType != null ? contentType.a(j.i0.c_2.i) : j.i0.c_2.i);
            body.o = reader;
        }
        e.c.e.c0.a jsonReader = new e.c.e.c0.a(reader);
        jsonReader.p = a.j;
        try {
            Object result = b_3.a(jsonReader);
            // Trailing content fails the call, so input like {}{} is rejected.
            if (jsonReader.i0() != e.c.e.c0.b.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }
}
