/*
 * Immutable project entry holding a primitive allowed flag and a non-null id, with value equality
 * against any ProjectsItem.
 */
package app.auth;

abstract class ProjectsItemBean extends ProjectsItem {
  private final boolean isAllowed;

  private final String id;

  /**
   * Only id is checked, since the flag is a primitive and cannot be null.
   */
  ProjectsItemBean(boolean isAllowed, String id) {
    this.isAllowed = isAllowed;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @Override
  @com.google.gson.annotations.SerializedName("isAllowed")
  public boolean isAllowed() { return this.isAllowed; }

  @Override
  @com.google.gson.annotations.SerializedName("id")
  public String getId() { return this.id; }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProjectsItem) {
      ProjectsItem that = (ProjectsItem) o;
      return (this.isAllowed == that.isAllowed())
           && (this.id.equals(that.getId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the flag as 1231 for true and 1237 for false, the same values Boolean.hashCode uses,
    // then mixes in the id hash with the 1000003 multiplier.
    int h = 1;
    h *= 1000003;
    h ^= this.isAllowed ? 1231 : 1237;
    h *= 1000003;
    h ^= this.id.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ProjectsItem{"
        + "isAllowed=" + isAllowed
         + ", " + "id=" + id
        + "}";
  }
}
