package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.slider.SliderFragment;

/**
 * Injector for the slider fragment, built through its nested builder.
 */
public interface SliderFragmentSubcomponent extends Injector<SliderFragment> {
  interface Builder extends Injector.Factory<SliderFragment> {}
}
