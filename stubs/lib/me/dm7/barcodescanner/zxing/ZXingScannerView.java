package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import camera.preview.BarcodeScannerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the dm7 barcode scanner's ZXingScannerView (no registry here serves it): zxing
 * decodes each preview frame of the scanner view, and the first code found goes to the result
 * handler on the main thread; the preview then stops until resumeCameraPreview, as in the library.
 */
public class ZXingScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected void onPreviewFrame(byte[] data, int width, int height) {
        if (resultHandler == null) {
            return;
        }
        Result result;
        try {
            // The whole frame is decoded as it comes, unrotated; the library first rotates
            // portrait frames and crops them to the viewfinder's framing rectangle.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ResultHandler handler = resultHandler;
            resultHandler = null;
            stopCameraPreview();
            if (handler != null) {
                handler.handleResult(result);
            }
        });
    }
}
