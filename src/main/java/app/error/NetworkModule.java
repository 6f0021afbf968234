/*
 * Builds a new ErrorUtil around the given Gson instance on each call.
 */
package app.error;

import com.google.gson.Gson;

public class NetworkModule {

  public ErrorUtil provideService(Gson gson) {
    return new ErrorUtil(gson);
  }

}
