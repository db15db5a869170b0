package l.s.a;

import e.c.e.k_2;
import e.c.e.x;

import j.c0;
import j.f0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.e_2;
import l.p;

/**
 * Converter factory that writes request bodies and reads response bodies as JSON, using the type
 * adapter looked up for each requested type.
 */
public final class a extends e_2.a {
    public final k_2 a;

    public a(k_2 gson) {
        this.a = gson;
    }

    /**
     * Builds a new request converter on every call. It never returns null, so this factory accepts
     * any type it is asked about.
     */
    @Override
    public e_2<?, c0> a(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, p retrofit) {
        x adapter = a.d(new e.c.e.b0.a<>(type));
        return new b<>(a, adapter);
    }

    /**
     * Same lookup for responses; the adapter is fetched again on each call.
     */
    @Override
    public e_2<f0, ?> b(Type type, Annotation[] annotations,
                                                              p retrofit) {
        x adapter = a.d(new e.c.e.b0.a<>(type));
        return new c_2<>(a, adapter);
    }


}
