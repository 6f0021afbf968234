/*
 * Concrete project entry and its Gson adapter. read starts from a false flag and a null id,
 * overwrites them from matching keys, skips nulls and unknown keys, and builds the entry, which
 * fails with NullPointerException when id was never set. write always emits isAllowed, then id.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.io.IOException;

final class ProjectsItemValue extends ProjectsItemBean {
  ProjectsItemValue(boolean isAllowed, String id) {
    super(isAllowed, id);
  }

  public static final class ProjectsItemTypeAdapter extends TypeAdapter<ProjectsItem> {
    private final com.google.gson.Gson gson;

    private volatile TypeAdapter<Boolean> booleanAdapter;

    private volatile TypeAdapter<String> stringAdapter;

    public ProjectsItemTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ProjectsItem read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults to false, so an object with no isAllowed key, or with "isAllowed":null, yields a
      // disallowed entry.
      boolean isAllowed = false;
      String id = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          
          case "isAllowed": {
            TypeAdapter<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
            }
            // The Boolean result is unboxed into the primitive; the earlier null skip means a JSON
            // null never reaches this point.
            isAllowed = _adapter.read(jsonReader);
            continue;
          }
          
          case "id": {
            TypeAdapter<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
            }
            id = _adapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"id":"p1"} gives isAllowed false and id "p1", while {"isAllowed":true} throws
      // NullPointerException("Null id").
      return new ProjectsItemValue(
          isAllowed,
          id);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(com.google.gson.stream.JsonWriter jsonWriter, ProjectsItem object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("isAllowed");
      // The flag is written unconditionally because a primitive boolean has no null case; it is
      // boxed so the Boolean adapter can write it.
      TypeAdapter<Boolean> _adapter = booleanAdapter;
      if (_adapter == null) {
        booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
      }
      _adapter.write(jsonWriter, object.isAllowed());
      jsonWriter.name("id");
      if (object.getId() == null) {
        jsonWriter.nullValue();
      } else {
        // Named with a double underscore because _adapter is already declared in this method's
        // scope.
        TypeAdapter<String> __adapter = stringAdapter;
        if (__adapter == null) {
          stringAdapter = __adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        __adapter.write(jsonWriter, object.getId());
      }
      jsonWriter.endObject();
    }
  }
}
