package adapter;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Converts Java objects to and from JSON.
 *
 * @see TypeAdapterFactory
 */
public abstract class TypeAdapter<T> {
  /**
   * Writes one JSON value (an array, object, string, number, boolean or null)
   * for {@code value}.
   *
   * @param value the Java object to write. May be null.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;

  /**
   * Reads one JSON value (an array, object, string, number, boolean or null)
   * and converts it to a Java object. Returns the converted object.
   *
   * @return the converted Java object. May be null.
   */
  public abstract T read(JsonReader in) throws IOException;

  /**
   * This wrapper method is used to make a type adapter null tolerant. Null
   * values are written and read as JSON null; all other values are handled by
   * this type adapter.
   *
   * @return a null safe type adapter for this type adapter.
   */
  public final TypeAdapter<T> nullSafe() {
    // The wrapper delegates to this adapter only for non-null values, so the wrapped adapter never
    // sees a null in write and never has to consume a JSON null in read.
    return new TypeAdapter<T>() {

      @Override
      public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          TypeAdapter.this.write(out, value);
        }
      }

      @Override
      public T read(JsonReader reader) throws IOException {
        // The null token must be consumed before returning, otherwise the reader stays positioned
        // on it and the next read fails or misreads.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
    };
  }

  /**
   * Converts {@code value} to a JSON tree and returns it. An
   * {@link IOException} while writing is rethrown as a
   * {@link JsonIOException}.
   *
   * @param value the Java object to convert. May be null.
   */
  public final JsonElement toJsonTree(T value) {
    try {
    	JsonTreeWriter jsonWriter = new JsonTreeWriter();
      // The tree writer collects the written value in memory, so an IOException here comes from
      // the adapter itself and is wrapped as an unchecked JsonIOException.
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

}
