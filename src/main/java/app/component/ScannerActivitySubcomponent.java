package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.barcode.ScannerActivity;

/**
 * Injector for the scanner activity, built through its nested builder.
 */
public
interface ScannerActivitySubcomponent extends Injector<ScannerActivity> {
  interface Builder extends Injector.Factory<ScannerActivity> {}
}
