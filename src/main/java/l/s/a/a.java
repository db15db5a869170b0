package l.s.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that writes request bodies and reads response bodies as JSON, using the type
 * adapter looked up for each requested type.
 */
public final class a extends Converter.Factory {
    public final Gson a;

    public a(Gson gson) {
        this.a = gson;
    }

    /**
     * Builds a new request converter on every call. It never returns null, so this factory accepts
     * any type it is asked about.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter = a.getAdapter(TypeToken.get(type));
        return new b<>(a, adapter);
    }

    /**
     * Same lookup for responses; the adapter is fetched again on each call.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                              Retrofit retrofit) {
        TypeAdapter adapter = a.getAdapter(TypeToken.get(type));
        return new c_2<>(a, adapter);
    }


}
