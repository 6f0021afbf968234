/*
 * Public view of a server status holding two version strings, with a factory for the Gson adapter
 * that builds its immutable value.
 */
package app.auth;

import com.google.gson.TypeAdapter;

public abstract class ServerStatus {
  @com.google.gson.annotations.SerializedName("webVersion")
  public abstract String getWebVersion();

  @com.google.gson.annotations.SerializedName("iServerVersion")
  public abstract String getIServerVersion();

  public static TypeAdapter<ServerStatus> typeAdapter(com.google.gson.Gson gson) {
    return new ServerStatusValue.ServerStatusTypeAdapter(gson);
  }
}
