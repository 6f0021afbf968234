/*
 * Immutable privileges record that requires projects, name, description and id to be non-null and
 * lets only isUserLevelAllowed be null. equals, hashCode and toString cover the five fields in the
 * same order, and equality holds against any PrivilegesEntity whose getters return equal values.
 */
package app.auth;

import java.util.List;

abstract class PrivilegesEntityBean extends PrivilegesEntity {
  private final List<ProjectsItem> projects;

  private final String name;

  private final String description;

  private final String id;

  private final Boolean isUserLevelAllowed;

  /**
   * Fields are checked in declaration order, so with several nulls the message names the first; an
   * empty string or empty list passes.
   */
  PrivilegesEntityBean(List<ProjectsItem> projects, String name, String description, String id, Boolean isUserLevelAllowed) {
    if (projects == null) {
      throw new NullPointerException("Null projects");
    }
    this.projects = projects;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.isUserLevelAllowed = isUserLevelAllowed;
  }

  @Override
  @com.google.gson.annotations.SerializedName("projects")
  public List<ProjectsItem> getProjects() { return this.projects; }

  @Override
  @com.google.gson.annotations.SerializedName("name")
  public String getName() { return this.name; }

  @Override
  @com.google.gson.annotations.SerializedName("description")
  public String getDescription() { return this.description; }

  @Override
  @com.google.gson.annotations.SerializedName("id")
  public String getId() { return this.id; }

  @Override
  @com.google.gson.annotations.SerializedName("isUserLevelAllowed")
  public Boolean getIsUserLevelAllowed() { return this.isUserLevelAllowed; }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrivilegesEntity) {
      PrivilegesEntity that = (PrivilegesEntity) o;
      // Only isUserLevelAllowed needs the null-safe branch; the other four fields are never null
      // after construction, so calling equals on them directly cannot throw.
      return (this.projects.equals(that.getProjects()))
           && (this.name.equals(that.getName()))
           && (this.description.equals(that.getDescription()))
           && (this.id.equals(that.getId()))
           && ((this.isUserLevelAllowed == null) ? (that.getIsUserLevelAllowed() == null) : this.isUserLevelAllowed.equals(that.getIsUserLevelAllowed()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same 1000003 multiply-then-XOR scheme; a null flag adds 0 while Boolean values add
    // 1231 or 1237, so null and false hash differently.
    int h = 1;
    h *= 1000003;
    h ^= this.projects.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (isUserLevelAllowed == null) ? 0 : this.isUserLevelAllowed.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Prints each field as name=value, and the projects list prints through each ProjectsItem's
    // own toString.
    return "PrivilegesEntity{"
        + "projects=" + projects
         + ", " + "name=" + name
         + ", " + "description=" + description
         + ", " + "id=" + id
         + ", " + "isUserLevelAllowed=" + isUserLevelAllowed
        + "}";
  }
}
