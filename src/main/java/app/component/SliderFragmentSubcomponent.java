/*
 * Dagger Android injector for SliderFragment, whose Builder serves as its AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.ui.slider.SliderFragment;

public interface SliderFragmentSubcomponent extends AndroidInjector<SliderFragment> {
  interface Builder extends AndroidInjector.Factory<SliderFragment> {}
}
