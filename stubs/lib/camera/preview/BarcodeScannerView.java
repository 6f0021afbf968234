package camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the barcode scanner library's BarcodeScannerView (the dm7 barcode scanner, whose
 * other core pieces this package holds; no registry here serves it) and for the camera behind it.
 * The camera is opened as the library opens it, through CameraHandlerThread, but its preview
 * frames come from an image file: while the preview runs, the file named by the system property
 * "hyper.camera.image" is read about ten times a second on the camera thread, and the luminance of
 * each frame (the Y plane of a camera's NV21 frame) goes to onPreviewFrame.
 */
public class BarcodeScannerView extends FrameLayout {
    public static final String IMAGE_PROPERTY = "hyper.camera.image";
    private static final long FRAME_INTERVAL_MS = 100;

    private CameraHandlerThread cameraHandlerThread;
    private CameraConfig cameraConfig;
    private Handler frameHandler;
    private volatile boolean previewing;
    private boolean flash;
    private boolean autoFocus = true;
    private boolean tablet;

    /**
     * No preview surface or viewfinder overlay is added, unlike the library's view, which adds
     * both.
     */
    public BarcodeScannerView(Context context) {
        super(context);
    }

    public void startCamera() {
        startCamera(CameraUtils.findBackCameraId());
    }

    public void startCamera(int cameraId) {
        if (cameraHandlerThread == null) {
            cameraHandlerThread = new CameraHandlerThread(this);
        }
        cameraHandlerThread.openCamera(cameraId);
    }

    /** Called on the main thread with the opened camera, or with null when none could be opened. */
    public void setupCameraPreview(CameraConfig config) {
        cameraConfig = config;
        if (config == null || cameraHandlerThread == null) {
            return;
        }
        setFlash(flash);
        frameHandler = new Handler(cameraHandlerThread.getLooper());
        resumeCameraPreview();
    }

    public void stopCamera() {
        stopCameraPreview();
        if (cameraConfig != null) {
            cameraConfig.camera.release();
            cameraConfig = null;
        }
        if (cameraHandlerThread != null) {
            cameraHandlerThread.quitSafely();
            cameraHandlerThread = null;
        }
        frameHandler = null;
    }

    public void stopCameraPreview() {
        previewing = false;
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resumeCameraPreview() {
        if (frameHandler != null && !previewing) {
            previewing = true;
            frameHandler.post(this::deliverFrame);
        }
    }

    private void deliverFrame() {
        if (!previewing) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null) {
            try {
                BufferedImage image = ImageIO.read(new File(path));
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    // A 640x480 image gives 307200 bytes here, where a camera's NV21 frame of that
                    // size is 460800 bytes, with chroma after the luminance.
                    byte[] luminance = new byte[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int rgb = image.getRGB(x, y);
                            int r = (rgb >> 16) & 0xff;
                            int g = (rgb >> 8) & 0xff;
                            int b = rgb & 0xff;
                            luminance[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                        }
                    }
                    onPreviewFrame(luminance, width, height);
                }
            } catch (IOException e) {
                // No frame this time: the file is missing or is no image.
            }
        }
        if (previewing && frameHandler != null) {
            frameHandler.postDelayed(this::deliverFrame, FRAME_INTERVAL_MS);
        }
    }

    /** One preview frame, on the camera thread: width * height luminance bytes, row by row. */
    protected void onPreviewFrame(byte[] data, int width, int height) {
    }

    public void setFlash(boolean flag) {
        flash = flag;
        if (cameraConfig != null && CameraUtils.hasFlash(cameraConfig.camera)) {
            Camera.Parameters parameters = cameraConfig.camera.getParameters();
            parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            cameraConfig.camera.setParameters(parameters);
        }
    }

    public boolean getFlash() {
        return flash;
    }

    public void setAutoFocus(boolean state) {
        // Only stored; the library's view passes it on to the camera's focus.
        autoFocus = state;
    }

    public void setTablet(boolean isTablet) {
        tablet = isTablet;
    }
}
