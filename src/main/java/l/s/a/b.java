package l.s.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

/** Writes a value as UTF-8 JSON into a request body. */
public final class b<T> implements Converter {
    /**
     * Declares UTF-8 to match charset d, which the writer below uses for encoding.
     */
    public static final MediaType c =
            MediaType.parse("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");

    public final Gson a;
    public final TypeAdapter<T> b;

    public b(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override public Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, (T) value);
        // Close before taking the buffer's content so characters still held by the writers reach
        // the buffer.
        jsonWriter.close();
        ByteString content = buffer.readByteString();
        return RequestBody.create(c, content);
    }
}
