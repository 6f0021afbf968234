package app.auth;

import adapter.v_2;

import java.io.IOException;
import java.util.List;

final class PrivilegesEntityValue extends PrivilegesEntityBean {
  PrivilegesEntityValue(List<ProjectsItem> projects, String name, String description, String id, Boolean isUserLevelAllowed) {
    super(projects, name, description, id, isUserLevelAllowed);
  }

  public static final class PrivilegesEntityTypeAdapter extends v_2<PrivilegesEntity> {
    private final f6.f_2 gson;

    /**
     * All three String fields share one cached stringAdapter.
     */
    private volatile v_2<List<ProjectsItem>> projectsAdapter;

    private volatile v_2<String> stringAdapter;

    private volatile v_2<Boolean> booleanAdapter;

    public PrivilegesEntityTypeAdapter(f6.f_2 gson) {
      this.gson = gson;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public PrivilegesEntity b(m6.a_2 jsonReader) throws IOException {
      if (jsonReader.g0() == m6.b_2.NULL) {
        jsonReader.X();
        return null;
      }
      jsonReader.b();
      List<ProjectsItem> projects = null;
      String name = null;
      String description = null;
      String id = null;
      Boolean isUserLevelAllowed = null;
      while (jsonReader.B()) {
        String _name = jsonReader.S();
        // A null value is skipped here, which leaves name, description or id as null.
        if (jsonReader.g0() == m6.b_2.NULL) {
          jsonReader.X();
          continue;
        }
        switch (_name) {
          
          case "projects": {
            v_2<List<ProjectsItem>> _adapter = projectsAdapter;
            if (_adapter == null) {
              projectsAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, ProjectsItem.class));
            }
            projects = _adapter.b(jsonReader);
            continue;
          }
          
          case "name": {
            v_2<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (v_2) gson.k(String.class);
            }
            name = _adapter.b(jsonReader);
            continue;
          }
          
          case "description": {
            v_2<String> _adapter = stringAdapter;
            if (_adapter == null) {
              stringAdapter = _adapter = (v_2) gson.k(String.class);
            }
            description = _adapter.b(jsonReader);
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
          
          // isUserLevelAllowed is boxed, so an absent or null value stays null and the constructor
          // still accepts it.
          case "isUserLevelAllowed": {
            v_2<Boolean> _adapter = booleanAdapter;
            if (_adapter == null) {
              booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
            }
            isUserLevelAllowed = _adapter.b(jsonReader);
            continue;
          }
          default: {
            // Properties that do not match a known field are skipped.
            jsonReader.t0();
          }
        }
      }
      jsonReader.q();
      // Throws NullPointerException when projects, name, description or id is missing, because the
      // constructor rejects null.
      return new PrivilegesEntityValue(
          projects,
          name,
          description,
          id,
          isUserLevelAllowed);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void d(m6.c_2 jsonWriter, PrivilegesEntity object) throws IOException {
      // A null entity is serialized as a JSON null.
      if (object == null) {
        jsonWriter.N();
        return;
      }
      jsonWriter.k();
      // Fields are written in declaration order; any null getter result is written as a JSON null.
      jsonWriter.L("projects");
      if (object.getProjects() == null) {
        jsonWriter.N();
      } else {
        v_2<List<ProjectsItem>> _adapter = projectsAdapter;
        if (_adapter == null) {
          projectsAdapter = _adapter = (v_2) gson.l(l6.a_2.c(List.class, ProjectsItem.class));
        }
        _adapter.d(jsonWriter, object.getProjects());
      }
      jsonWriter.L("name");
      if (object.getName() == null) {
        jsonWriter.N();
      } else {
        v_2<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (v_2) gson.k(String.class);
        }
        _adapter.d(jsonWriter, object.getName());
      }
      jsonWriter.L("description");
      if (object.getDescription() == null) {
        jsonWriter.N();
      } else {
        v_2<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (v_2) gson.k(String.class);
        }
        _adapter.d(jsonWriter, object.getDescription());
      }
      jsonWriter.L("id");
      if (object.getId() == null) {
        jsonWriter.N();
      } else {
        v_2<String> _adapter = stringAdapter;
        if (_adapter == null) {
          stringAdapter = _adapter = (v_2) gson.k(String.class);
        }
        _adapter.d(jsonWriter, object.getId());
      }
      jsonWriter.L("isUserLevelAllowed");
      if (object.getIsUserLevelAllowed() == null) {
        jsonWriter.N();
      } else {
        v_2<Boolean> _adapter = booleanAdapter;
        if (_adapter == null) {
          booleanAdapter = _adapter = (v_2) gson.k(Boolean.class);
        }
        _adapter.d(jsonWriter, object.getIsUserLevelAllowed());
      }
      jsonWriter.q();
    }
  }
}
