/*
 * Public view of one project entry, made of a required id and an allowed flag, with a factory for
 * its Gson adapter.
 */
package app.auth;

import com.google.gson.TypeAdapter;

public abstract class ProjectsItem {
  @com.google.gson.annotations.SerializedName("isAllowed")
  public abstract boolean isAllowed();

  @com.google.gson.annotations.SerializedName("id")
  public abstract String getId();

  public static TypeAdapter<ProjectsItem> typeAdapter(com.google.gson.Gson gson) {
    return new ProjectsItemValue.ProjectsItemTypeAdapter(gson);
  }
}
