package app.component;

import androidinject.Injector;
import map.MapScreen;

/**
 * Injector for the map screen, built through its nested builder.
 */
public interface MapSubcomponent extends Injector<MapScreen> {

  interface Builder extends Injector.Factory<MapScreen> {}
}
