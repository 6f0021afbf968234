package app.component;

import dagger.android.AndroidInjector;
import map.MapScreen;

/**
 * Injector for the map screen, built through its nested builder.
 */
public interface MapSubcomponent extends AndroidInjector<MapScreen> {

  interface Builder extends AndroidInjector.Factory<MapScreen> {}
}
