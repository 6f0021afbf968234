/*
 * Immutable holder for the four auth-mode properties that rejects null for every field except
 * saml. Equality, hash and text form all cover the same four fields, so two instances with equal
 * lists, dm and saml compare equal and hash alike.
 */
package app.auth;

import java.util.List;

abstract class AuthModeBean extends AuthMode {
  private final List<Integer> modes;

  private final Saml saml;

  private final Integer dm;

  private final List<Integer> inactiveModes;

  /**
   * Checks run in field order, so when several arguments are null the exception names the first of
   * modes, dm and inactiveModes; saml may be null.
   */
  AuthModeBean(List<Integer> modes, Saml saml, Integer dm, List<Integer> inactiveModes) {
    if (modes == null) {
      throw new NullPointerException("Null modes");
    }
    this.modes = modes;
    this.saml = saml;
    if (dm == null) {
      throw new NullPointerException("Null dm");
    }
    this.dm = dm;
    if (inactiveModes == null) {
      throw new NullPointerException("Null inactiveModes");
    }
    this.inactiveModes = inactiveModes;
  }

  @Override
  @com.google.gson.annotations.SerializedName("modes")
  public List<Integer> getModes() { return this.modes; }

  @Override
  @com.google.gson.annotations.SerializedName("saml")
  public Saml getSaml() { return this.saml; }

  @Override
  @com.google.gson.annotations.SerializedName("dm")
  public Integer getDm() { return this.dm; }

  @Override
  @com.google.gson.annotations.SerializedName("inactiveModes")
  public List<Integer> getInactiveModes() { return this.inactiveModes; }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters of any AuthMode, and only saml needs a null-safe test because
    // it is the one field allowed to be null here.
    if (o instanceof AuthMode) {
      AuthMode that = (AuthMode) o;
      return (this.modes.equals(that.getModes()))
           && ((this.saml == null) ? (that.getSaml() == null) : this.saml.equals(that.getSaml()))
           && (this.dm.equals(that.getDm()))
           && (this.inactiveModes.equals(that.getInactiveModes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before each XOR, so field order affects the result; a null saml
    // contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.modes.hashCode();
    h *= 1000003;
    h ^= (saml == null) ? 0 : this.saml.hashCode();
    h *= 1000003;
    h ^= this.dm.hashCode();
    h *= 1000003;
    h ^= this.inactiveModes.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AuthModeBean{"
        + "modes=" + modes
         + ", " + "saml=" + saml
         + ", " + "dm=" + dm
         + ", " + "inactiveModes=" + inactiveModes
        + "}";
  }
}
