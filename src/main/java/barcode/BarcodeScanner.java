/*
 * Declares a barcode scanner that turns an InputImage into a Task of Barcode results and can be
 * closed. Through LifecycleObserver and OptionalModuleApi it can also be tied to a lifecycle and
 * handled as an optional module API.
 */
package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.OptionalModuleApi;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

import com.google.mlkit.vision.barcode.common.Barcode;

public interface BarcodeScanner extends Closeable, LifecycleObserver, OptionalModuleApi {

  /**
   * Once the scanner is added as an observer, this annotation makes close run when the observed
   * lifecycle reaches ON_DESTROY.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  void close();

  /**
   * Results arrive asynchronously through the returned Task.
   */
  Task<List<Barcode>> scan(InputImage image);
}
