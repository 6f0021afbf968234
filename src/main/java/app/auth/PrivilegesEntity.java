package app.auth;

import adapter.v_2;

import java.util.List;

/**
 * Read and written by PrivilegesEntityTypeAdapter under the names in the annotations; only
 * isUserLevelAllowed may be null.
 */
public abstract class PrivilegesEntity {
  @g6.c_2("projects")
  public abstract List<ProjectsItem> getProjects();

  @g6.c_2("name")
  public abstract String getName();

  @g6.c_2("description")
  public abstract String getDescription();

  @g6.c_2("id")
  public abstract String getId();

  @g6.c_2("isUserLevelAllowed")
  public abstract Boolean getIsUserLevelAllowed();

  /**
   * Each call gives a new adapter that resolves field adapters through the given gson.
   */
  public static v_2<PrivilegesEntity> typeAdapter(f6.f_2 gson) {
    return new PrivilegesEntityValue.PrivilegesEntityTypeAdapter(gson);
  }
}
