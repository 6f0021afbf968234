/*
 * Dagger factory that produces an ErrorUtil by calling the module, using a Gson drawn from the
 * provider on every get call. The static create method builds the factory from its two inputs. The
 * static provideService method lets callers skip the provider and pass a Gson directly.
 */
package app.error;

import com.google.gson.Gson;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServiceFactory implements Factory<ErrorUtil> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideServiceFactory(NetworkModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ErrorUtil get() {
    return provideService(module, gsonProvider.get());
  }

  public static NetworkModule_ProvideServiceFactory create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideServiceFactory(module, gsonProvider);
  }

  public static ErrorUtil provideService(NetworkModule instance, Gson gson) {
    // A null from the module method fails here with the given message rather than reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideService(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
