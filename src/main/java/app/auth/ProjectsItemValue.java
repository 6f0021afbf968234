package app.auth;

import adapter.v_2;

import java.io.IOException;

final class ProjectsItemValue extends ProjectsItemBean {
  ProjectsItemValue(boolean isAllowed, String id) {
    super(isAllowed, id);
  }

  public static final class ProjectsItemTypeAdapter extends v_2<ProjectsItem> {
    private final f6.f_2 gson;

    private volatile v_2<Boolean> booleanAdapter;

    private volatile v_2<String> stringAdapter;

    public ProjectsItemTypeAdapter(f6.f_2 gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ProjectsItem b(m6.a_2 jsonReader) throws IOException {
      if (jsonReader.g0() == m6.b_2.NULL) {
        jsonReader.X();
        return null;
      }
      jsonReader.b();
      // isAllowed defaults to false when the property is absent or null.
      boolean isAllowed = false;
      String id = null;
      while (jsonReader.B()) {
        String _name = jsonReader.S();
        if (jsonReader.g0() == m6.b_2.NULL) {
          jsonReader.X();
          continue;
        }
        switch (_name) {
          
          case "isAllowed": {
            v_2<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
            }
            // Unboxes the Boolean read here; a null could only come from the adapter, since JSON
            // nulls are skipped above.
            isAllowed = _adapter.b(jsonReader);
            continue;
          }
          
          case "id": {
            v_2<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (v_2) gson.k(String.class);
            }
            id = _adapter.b(jsonReader);
            continue;
          }
          default: {
            // Unrecognised properties are skipped.
            jsonReader.t0();
          }
        }
      }
      jsonReader.q();
      // If id is missing, the constructor throws NullPointerException.
      return new ProjectsItemValue(
          isAllowed,
          id);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void d(m6.c_2 jsonWriter, ProjectsItem object) throws IOException {
      if (object == null) {
        jsonWriter.N();
        return;
      }
      jsonWriter.k();
      jsonWriter.L("isAllowed");
      // The primitive isAllowed is boxed and written without a null check, since it can never be
      // null.
      v_2<Boolean> _adapter = booleanAdapter;
      if (_adapter == null) {
        booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
      }
      _adapter.d(jsonWriter, object.isAllowed());
      jsonWriter.L("id");
      if (object.getId() == null) {
        jsonWriter.N();
      } else {
        // Uses a differently named local because _adapter is already declared in this scope.
        v_2<String> __adapter = stringAdapter;
        if (__adapter == null) {
          stringAdapter = __adapter = (v_2) gson.k(String.class);
        }
        __adapter.d(jsonWriter, object.getId());
      }
      jsonWriter.q();
    }
  }
}
