package app.auth;

import adapter.v_2;

/**
 * Both version strings are required when this type is built from JSON.
 */
public abstract class ServerStatus {
  @g6.c_2("webVersion")
  public abstract String getWebVersion();

  @g6.c_2("iServerVersion")
  public abstract String getIServerVersion();

  public static v_2<ServerStatus> typeAdapter(f6.f_2 gson) {
    return new ServerStatusValue.ServerStatusTypeAdapter(gson);
  }
}
