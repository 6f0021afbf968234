/*
 * Dagger Android injector for ScannerActivity, whose Builder serves as its
 * AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.barcode.ScannerActivity;

public
interface ScannerActivitySubcomponent extends AndroidInjector<ScannerActivity> {
  interface Builder extends AndroidInjector.Factory<ScannerActivity> {}
}
