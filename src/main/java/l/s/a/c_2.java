package l.s.a;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

/** Reads a response body as JSON and requires the whole document to be consumed. */
public final class c_2<T> implements Converter {
    public final Gson a;
    public final TypeAdapter<T> b_3;

    public c_2(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b_3 = adapter;
    }

    @Override public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        // The body's character stream, decoded with its declared charset (UTF-8 by default).
        JsonReader jsonReader = a.newJsonReader(body.charStream());
        try {
            Object result = b_3.read(jsonReader);
            // Trailing content fails the call, so input like {}{} is rejected.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }
}
