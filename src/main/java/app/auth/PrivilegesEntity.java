/*
 * Public read-only view of a privileges record: a project list, name, description, id and an
 * optional user-level flag, with a factory for its Gson adapter.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.util.List;

public abstract class PrivilegesEntity {
  @com.google.gson.annotations.SerializedName("projects")
  public abstract List<ProjectsItem> getProjects();

  @com.google.gson.annotations.SerializedName("name")
  public abstract String getName();

  @com.google.gson.annotations.SerializedName("description")
  public abstract String getDescription();

  @com.google.gson.annotations.SerializedName("id")
  public abstract String getId();

  @com.google.gson.annotations.SerializedName("isUserLevelAllowed")
  public abstract Boolean getIsUserLevelAllowed();

  /**
   * Returns a new adapter bound to the given Gson, which also resolves the adapter for the
   * ProjectsItem list.
   */
  public static TypeAdapter<PrivilegesEntity> typeAdapter(com.google.gson.Gson gson) {
    return new PrivilegesEntityValue.PrivilegesEntityTypeAdapter(gson);
  }
}
