package app.auth;

import adapter.v_2;

/**
 * The JSON keys are "isAllowed" and "id"; id is required.
 */
public abstract class ProjectsItem {
  @g6.c_2("isAllowed")
  public abstract boolean isAllowed();

  @g6.c_2("id")
  public abstract String getId();

  public static v_2<ProjectsItem> typeAdapter(f6.f_2 gson) {
    return new ProjectsItemValue.ProjectsItemTypeAdapter(gson);
  }
}
