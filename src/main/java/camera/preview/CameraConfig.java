/*
 * Pairs an opened Camera with its id; create returns null for a null camera instead of throwing,
 * so callers must check for null.
 */
package camera.preview;

import android.hardware.Camera;

/** Holds an opened camera together with its id. */
public class CameraConfig {
  public final Camera camera;
  public final int cameraId;

  private CameraConfig(Camera cam, int cid) {
    if (cam == null) {
      throw new NullPointerException("Camera cannot be null");
    } else {
      this.camera = cam;
      this.cameraId = cid;
    }
  }

    public static CameraConfig create(Camera camera, int cameraId) {
      return camera == null ? null : new CameraConfig(camera, cameraId);
    }
}
