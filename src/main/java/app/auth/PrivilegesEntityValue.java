/*
 * Concrete privileges value plus its streaming Gson adapter. read consumes one JSON object,
 * assigns each recognised key to a local, drops JSON nulls and unknown keys, and passes the locals
 * to the constructor, which throws NullPointerException if projects, name, description or id never
 * received a value. write always emits the five keys in a fixed order and writes JSON null for any
 * getter that returns null. Adapters for the project list, strings and booleans are looked up
 * lazily from the shared Gson and cached in volatile fields.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

final class PrivilegesEntityValue extends PrivilegesEntityBean {
  PrivilegesEntityValue(List<ProjectsItem> projects, String name, String description, String id, Boolean isUserLevelAllowed) {
    super(projects, name, description, id, isUserLevelAllowed);
  }

  public static final class PrivilegesEntityTypeAdapter extends TypeAdapter<PrivilegesEntity> {
    private final com.google.gson.Gson gson;

    /**
     * Resolved through Gson for List<ProjectsItem>, so how elements are decoded depends on the
     * adapter that Gson supplies for ProjectsItem.
     */
    private volatile TypeAdapter<List<ProjectsItem>> projectsAdapter;

    /**
     * One cached String adapter serves name, description and id.
     */
    private volatile TypeAdapter<String> stringAdapter;

    private volatile TypeAdapter<Boolean> booleanAdapter;

    public PrivilegesEntityTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    /**
     * A top-level JSON null yields a null result without opening an object.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public PrivilegesEntity read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<ProjectsItem> projects = null;
      String name = null;
      String description = null;
      String id = null;
      Boolean isUserLevelAllowed = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping a JSON null here means {"name":null} behaves exactly like an absent name key,
        // and both end in the constructor's Null name exception.
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          
          case "projects": {
            TypeAdapter<List<ProjectsItem>> _adapter = projectsAdapter;
            if (_adapter == null) {
              // getAdapter returns a wildcard-typed adapter for a parameterized token, hence the
              // raw cast.
              projectsAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, ProjectsItem.class));
            }
            projects = _adapter.read(jsonReader);
            continue;
          }
          
          case "name": {
            TypeAdapter<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
            }
            name = _adapter.read(jsonReader);
            continue;
          }
          
          case "description": {
            TypeAdapter<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
            }
            description = _adapter.read(jsonReader);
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
          
          // The only optional key: when it is absent or null, isUserLevelAllowed stays null and
          // the record is still built.
          case "isUserLevelAllowed": {
            TypeAdapter<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
            }
            isUserLevelAllowed = _adapter.read(jsonReader);
            continue;
          }
          // Unrecognised keys are skipped whole so the reader is positioned at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"projects":[],"name":"a","description":"","id":"x"} builds a record with an
      // empty list, an empty description and a null flag.
      return new PrivilegesEntityValue(
          projects,
          name,
          description,
          id,
          isUserLevelAllowed);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void write(com.google.gson.stream.JsonWriter jsonWriter, PrivilegesEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in the order projects, name, description, id, isUserLevelAllowed,
      // regardless of the order they were read in.
      jsonWriter.beginObject();
      jsonWriter.name("projects");
      if (object.getProjects() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<ProjectsItem>> _adapter = projectsAdapter;
        if (_adapter == null) {
          projectsAdapter = _adapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, ProjectsItem.class));
        }
        _adapter.write(jsonWriter, object.getProjects());
      }
      jsonWriter.name("name");
      if (object.getName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        _adapter.write(jsonWriter, object.getName());
      }
      jsonWriter.name("description");
      if (object.getDescription() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        _adapter.write(jsonWriter, object.getDescription());
      }
      jsonWriter.name("id");
      if (object.getId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (TypeAdapter) gson.getAdapter(String.class);
        }
        _adapter.write(jsonWriter, object.getId());
      }
      // A null flag is written as an explicit JSON null rather than left out, and read treats both
      // cases alike.
      jsonWriter.name("isUserLevelAllowed");
      if (object.getIsUserLevelAllowed() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> _adapter = booleanAdapter;
        if (_adapter == null) {
          booleanAdapter = _adapter = (TypeAdapter) gson.getAdapter(Boolean.class);
        }
        _adapter.write(jsonWriter, object.getIsUserLevelAllowed());
      }
      jsonWriter.endObject();
    }
  }
}
