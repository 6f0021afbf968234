package app.error;

import json.JsonMapper;

public class NetworkModule {

  /**
   * Returns a new ErrorUtil built on the given mapper on every call.
   */
  public ErrorUtil provideService(JsonMapper gson) {
    return new ErrorUtil(gson);
  }

}
