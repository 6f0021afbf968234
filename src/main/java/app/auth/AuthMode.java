/*
 * Public read-only view of an authentication mode record with four JSON-named properties, paired
 * with a factory for the Gson adapter that builds its concrete value type.
 */
package app.auth;

import com.google.gson.TypeAdapter;

import java.util.List;

public abstract class AuthMode {
  @com.google.gson.annotations.SerializedName("modes")
  public abstract List<Integer> getModes();

  @com.google.gson.annotations.SerializedName("saml")
  public abstract Saml getSaml();

  @com.google.gson.annotations.SerializedName("dm")
  public abstract Integer getDm();

  @com.google.gson.annotations.SerializedName("inactiveModes")
  public abstract List<Integer> getInactiveModes();

  /**
   * Returns a fresh adapter that uses the given Gson to resolve adapters for the nested Integer
   * lists, Saml and Integer values.
   */
  public static TypeAdapter<AuthMode> typeAdapter(com.google.gson.Gson gson) {
    return new AuthModeValue.AuthModeTypeAdapter(gson);
  }
}
