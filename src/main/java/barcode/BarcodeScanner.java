package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import async.PendingTask;

import api.ModuleApi;

import imaging.ScanImage;

import java.io.Closeable;
import java.util.List;

import detection.BarcodeData;

/**
 * Scanner client that is closed automatically when its observed lifecycle reaches ON_DESTROY.
 */
public interface BarcodeScanner extends Closeable, LifecycleObserver, ModuleApi {

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  void close();

  /**
   * Runs detection on one image and completes the task with the barcodes found.
   */
  PendingTask<List<BarcodeData>> scan(ScanImage image);
}
