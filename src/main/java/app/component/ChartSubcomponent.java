package app.component;

import androidinject.Injector;

/**
 * Injector for chart cards; the builder creates one per card instance.
 */
public
interface ChartSubcomponent extends Injector<app.card.ChartCard> {
  interface Builder extends Injector.Factory<app.card.ChartCard> {}
}
