package app.auth;

import adapter.v_2;

/**
 * Serialized under the JSON key "isUsher".
 */
public abstract class Saml {
  @g6.c_2("isUsher")
  public abstract boolean isUsher();

  public static v_2<Saml> typeAdapter(f6.f_2 gson) {
    return new SamlValue.SamlTypeAdapter(gson);
  }
}
