/*
 * Immutable pair of version strings, both required to be non-null, with value equality against any
 * ServerStatus.
 */
package app.auth;

abstract class ServerStatusBean extends ServerStatus {
  private final String webVersion;

  private final String iServerVersion;

  /**
   * webVersion is checked first, so when both are null the message is Null webVersion; empty
   * strings pass.
   */
  ServerStatusBean(String webVersion, String iServerVersion) {
    if (webVersion == null) {
      throw new NullPointerException("Null webVersion");
    }
    this.webVersion = webVersion;
    if (iServerVersion == null) {
      throw new NullPointerException("Null iServerVersion");
    }
    this.iServerVersion = iServerVersion;
  }

  @Override
  @com.google.gson.annotations.SerializedName("webVersion")
  public String getWebVersion() { return this.webVersion; }

  @Override
  @com.google.gson.annotations.SerializedName("iServerVersion")
  public String getIServerVersion() { return this.iServerVersion; }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ServerStatus) {
      ServerStatus that = (ServerStatus) o;
      // Neither field can be null after construction, so direct equals calls on them are enough.
      return (this.webVersion.equals(that.getWebVersion()))
           && (this.iServerVersion.equals(that.getIServerVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.webVersion.hashCode();
    h *= 1000003;
    h ^= this.iServerVersion.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // For example, versions "1" and "2" print as ServerStatusBean{webVersion=1, iServerVersion=2}.
    return "ServerStatusBean{"
        + "webVersion=" + webVersion
         + ", " + "iServerVersion=" + iServerVersion
        + "}";
  }
}
