/*
 * Dagger Android injector for app.card.CardView, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;

public
interface ChartSubcomponent extends AndroidInjector<app.card.CardView> {
  interface Builder extends AndroidInjector.Factory<app.card.CardView> {}
}
