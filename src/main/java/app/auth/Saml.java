/*
 * Public view of a SAML setting carrying a single isUsher flag, with a factory for its Gson
 * adapter.
 */
package app.auth;

import com.google.gson.TypeAdapter;

public abstract class Saml {
  @com.google.gson.annotations.SerializedName("isUsher")
  public abstract boolean isUsher();

  public static TypeAdapter<Saml> typeAdapter(com.google.gson.Gson gson) {
    return new SamlValue.SamlTypeAdapter(gson);
  }
}
