/*
 * Filled only through its Builder, which sets fields on one instance and returns that same
 * instance from build. Further with-calls on a used builder therefore change an entity already
 * handed out. Some getters are aliases: getModes and getAuthModes return the same list,
 * getCurrentAuthMode and getAuthMode the same dm, and isBadge reads the usher flag.
 */
package app.entity;

import java.util.List;

/**
 * The server's login modes as the login screens use them: the credential modes (standard, LDAP)
 * and the flags for badge (usher), guest, SAML and OIDC, with the default mode.
 */
public class AuthModeEntity {
    /**
     * Stored as given, not copied; null until withModes is called.
     */
    private List<Integer> modes;
    private boolean usher;
    private boolean guest;
    private boolean saml;
    private boolean oidc;
    /**
     * Returned by both getAuthMode and getCurrentAuthMode; 0 unless withDm sets it.
     */
    private int dm;

    public static Builder builder() {
        return new Builder();
    }

    public List<Integer> getModes() {
        return modes;
    }

    public boolean isBadge() {
        return usher;
    }

    public boolean hasGuest() {
        return guest;
    }

    public boolean hasSaml() {
        return saml;
    }

    public boolean hasOidc() {
        return oidc;
    }

    public int getCurrentAuthMode() {
        return dm;
    }

    public List<Integer> getAuthModes() {
        return modes;
    }

    public int getAuthMode() {
        return dm;
    }

    public static class Builder {
        private final AuthModeEntity entity = new AuthModeEntity();

        public Builder withModes(List<Integer> modes) {
            entity.modes = modes;
            return this;
        }

        public Builder withUsher(boolean usher) {
            entity.usher = usher;
            return this;
        }

        public Builder withGuest(boolean guest) {
            entity.guest = guest;
            return this;
        }

        public Builder withSaml(boolean saml) {
            entity.saml = saml;
            return this;
        }

        public Builder withOidc(boolean oidc) {
            entity.oidc = oidc;
            return this;
        }

        public Builder withDm(int dm) {
            entity.dm = dm;
            return this;
        }

        public AuthModeEntity build() {
            return entity;
        }
    }
}
