package visionscanner;

import android.content.Context;

import camera.preview.BarcodeScannerView;

/**
 * Stand-in for the scanner view that reads codes with Google Play services' vision barcode
 * detector (no registry here serves it). These machines have no Play services, so
 * checkAvailability always throws and the app scans with the ZXing view; the view can still be
 * built, as the app's scanner fragment builds one before it chooses.
 */
public class VisionScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(ScanResult result);
    }

    /** A detected code: its text and its format, as the detector's format flags. */
    public static class Barcode {
        public static final int FORMAT_CODE_128 = 1;
        public static final int FORMAT_CODE_39 = 2;
        public static final int FORMAT_CODE_93 = 4;
        public static final int FORMAT_CODABAR = 8;
        public static final int FORMAT_DATA_MATRIX = 16;
        public static final int FORMAT_EAN_13 = 32;
        public static final int FORMAT_EAN_8 = 64;
        public static final int FORMAT_ITF = 128;
        public static final int FORMAT_QR_CODE = 256;
        public static final int FORMAT_UPC_A = 512;
        public static final int FORMAT_UPC_E = 1024;
        public static final int FORMAT_PDF417 = 2048;
        public static final int FORMAT_AZTEC = 4096;

        private final String rawValue;
        private final int format;

        public Barcode(String rawValue, int format) {
            this.rawValue = rawValue;
            this.format = format;
        }

        public String getRawValue() {
            return rawValue;
        }

        public int getFormat() {
            return format;
        }
    }

    public static class ScanResult {
        private final Barcode barcode;

        public ScanResult(Barcode barcode) {
            this.barcode = barcode;
        }

        public Barcode getBarcode() {
            return barcode;
        }
    }

    public static class UnavailableException extends Exception {
        public UnavailableException(String message) {
            super(message);
        }
    }

    private ResultHandler resultHandler;

    public VisionScannerView(Context context) {
        super(context);
    }

    /** Throws when the vision detector cannot run on this device. */
    public static void checkAvailability() throws UnavailableException {
        throw new UnavailableException("Google Play services are not available");
    }

    public void setResultHandler(ResultHandler resultHandler) {
        // Only stores the handler: this view analyses no frames and never calls it, unlike the
        // real scanner, which delivers each detected code.
        this.resultHandler = resultHandler;
    }
}
