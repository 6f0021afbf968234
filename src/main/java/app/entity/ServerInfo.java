/*
 * Only the Builder sets the two version strings, and build returns its single instance, so further
 * with-calls on the same builder change that instance. A version that is never set stays null.
 */
package app.entity;

/**
 * The server's status: its Intelligence server version and its web version.
 */
public class ServerInfo {
    private String iServerVersion;
    private String webVersion;

    public static Builder builder() {
        return new Builder();
    }

    /** The Intelligence server version. */
    public String getVersion() {
        return iServerVersion;
    }

    /** The web (Library) version. */
    public String getWebVersion() {
        return webVersion;
    }

    public static class Builder {
        private final ServerInfo info = new ServerInfo();

        public Builder withIServerVersion(String version) {
            info.iServerVersion = version;
            return this;
        }

        public Builder withWebVersion(String version) {
            info.webVersion = version;
            return this;
        }

        public ServerInfo build() {
            return info;
        }
    }
}
