/*
 * Immutable holder of one boolean, stored as usher but exposed as isUsher, with value equality
 * against any Saml.
 */
package app.auth;

abstract class SamlBean extends Saml {
  private final boolean usher;

  SamlBean(boolean usher) {
    this.usher = usher;
  }

  @Override
  @com.google.gson.annotations.SerializedName("isUsher")
  public boolean isUsher() { return this.usher; }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Saml) {
      Saml that = (Saml) o;
      return (this.usher == that.isUsher());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: for true, 1 * 1000003 = 1000003, then 1000003 ^ 1231 = 1001100; for false, the XOR
    // with 1237 gives 1001110.
    int h = 1;
    h *= 1000003;
    h ^= this.usher ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "Saml{"
        + "usher=" + usher
        + "}";
  }
}
