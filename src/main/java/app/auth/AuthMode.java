package app.auth;

import adapter.v_2;

import java.util.List;

public abstract class AuthMode {
  @g6.c_2("modes")
  public abstract List<Integer> getModes();

  @g6.c_2("saml")
  public abstract Saml getSaml();

  @g6.c_2("dm")
  public abstract Integer getDm();

  @g6.c_2("inactiveModes")
  public abstract List<Integer> getInactiveModes();

  /**
   * Returns a new adapter for each call, bound to the given gson instance.
   */
  public static v_2<AuthMode> typeAdapter(f6.f_2 gson) {
    return new AuthModeValue.AuthModeTypeAdapter(gson);
  }
}
