/*
 * Opens a camera on its own background thread so the main thread is not blocked. It then posts the
 * result to the main looper, where the listener receives a CameraConfig, or null when opening
 * failed.
 */
package camera.preview;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** HandlerThread that opens the camera in the background and hands it to the listener on the main thread. */
public class CameraHandlerThread extends HandlerThread {
  private BarcodeScannerView listener;

  public CameraHandlerThread(BarcodeScannerView listener) {
    super("CameraHandlerThread");
    this.listener = listener;
    // Starts the thread in the constructor so that getLooper in openCamera has a running looper to
    // return.
    start();
  }

  public void openCamera(final int cameraId) {
    Handler localHandler = new Handler(getLooper());
    localHandler.post(new Runnable() {
      @Override
      public void run() {
        // CameraUtils.open swallows exceptions and returns null. That null reaches the listener as
        // a null config through CameraConfig.create.
        final Camera camera = CameraUtils.open(cameraId);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.setupCameraPreview(CameraConfig.create(camera, cameraId));
          }
        });
      }
    });
  }
}
