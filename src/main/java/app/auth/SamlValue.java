/*
 * Concrete SAML value and its Gson adapter. read defaults the flag to false, sets it only from an
 * isUsher key with a non-null value, and skips everything else, so any JSON object, even {},
 * produces a value. write always emits a single isUsher key.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.io.IOException;

final class SamlValue extends SamlBean {
  SamlValue(boolean usher) {
    super(usher);
  }

  public static final class SamlTypeAdapter extends TypeAdapter<Saml> {
    private final com.google.gson.Gson gson;

    private volatile TypeAdapter<Boolean> booleanAdapter;

    public SamlTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Saml read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      // A top-level JSON null maps to a null Saml, which AuthModeBean accepts for its saml field.
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      boolean usher = false;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          
          case "isUsher": {
            TypeAdapter<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
            }
            // Unboxes the Boolean; the null check above keeps a JSON null from reaching here.
            usher = _adapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new SamlValue(
          usher);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(com.google.gson.stream.JsonWriter jsonWriter, Saml object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("isUsher");
      // Looked up once and cached; the primitive flag is boxed for the Boolean adapter.
      TypeAdapter<Boolean> _adapter = booleanAdapter;
      if (_adapter == null) {
        booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
      }
      _adapter.write(jsonWriter, object.isUsher());
      jsonWriter.endObject();
    }
  }
}
