package camera.preview;

import android.hardware.Camera;

import java.util.List;

/** Utility class for Camera interaction. */
public class CameraUtils {
    /**
     * An id of -1 opens the default camera. Any exception yields null instead of propagating.
     */
    public static Camera open(int id) {
      Camera camera = null;
      try {
        if (id == -1) {
          camera = Camera.open();
        }
        else {
          camera = Camera.open(id);
        }
      } catch (Exception e) {}

      return camera;
    }

    /** Returns the first back-facing camera, else the last camera checked, or -1 when there is none. */
    public static int findBackCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for(int i = 0; i < numberOfCameras; ++i) {
            cameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            // 0 is CAMERA_FACING_BACK.
            if (cameraInfo.facing == 0) {
                break;
            }
        }

        return cameraId;
    }

    /**
     * Tells whether the camera has a usable flash
     * @param camera the opened camera
     * @return true when flash is available, else false
     */
    public static boolean hasFlash(Camera camera) {
      try {
        if (camera == null) {
          return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // A null flash mode is treated as having no flash.
        if (parameters.getFlashMode() == null) {
          return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null && !supportedFlashModes.isEmpty()) {
          // A list holding only "off" counts as no flash; any other non-empty list counts as a
          // flash.
          return supportedFlashModes.size() != 1 || !supportedFlashModes.get(0).equals("off");
        }
        else {
          return false;
        }
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
}
