/*
 * Dagger Android injector for SearchActivity, whose Builder serves as its AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.ui.search.SearchActivity;

public
interface SearchActivitySubcomponent extends AndroidInjector<SearchActivity> {
  interface Builder extends AndroidInjector.Factory<SearchActivity> {}
}
