package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.search.SearchActivity;

/**
 * Injector for the search activity, built through its nested builder.
 */
public
interface SearchActivitySubcomponent extends Injector<SearchActivity> {
  interface Builder extends Injector.Factory<SearchActivity> {}
}
