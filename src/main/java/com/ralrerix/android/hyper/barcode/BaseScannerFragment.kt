/*
 * Hosts a camera barcode scanner view for one of two subclasses and keeps a flashlight flag across
 * pauses and saved state. onCreateView builds the view, onResume starts the camera and then lets
 * the subclass wire its result callback, and onPause stops the camera. Scan results flow to the
 * ResultHandler attached from outside, which must be set before the first result arrives.
 */
package com.ralrerix.android.hyper.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import camera.preview.BarcodeScannerView
import com.google.zxing.Result
import com.ralrerix.android.hyper.R
import visionscanner.VisionScannerView

open class BaseScannerFragment : Fragment() {

    /**
     * This flag decides whether the flash is on. It is reapplied on every resume because onPause
     * stops the camera.
     */
    private var flashlightOn = false

    lateinit var barcodeScannerView: BarcodeScannerView

    /**
     * This is lateinit, so reading it before attachBarcodeResultHandler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var barcodeResultHandler: ResultHandler

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        barcodeScannerView = VisionScannerView(activity)
        restoreFlashlight(savedInstanceState)
        return barcodeScannerView
    }

    override fun onPause() {
        super.onPause()
        barcodeScannerView.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        configureScanner()
        initScanner()
    }

    private fun initScanner() {
        // Only the two known subclasses are handled, and any other subclass falls through to the
        // cast and throws ClassCastException.
        when (this@BaseScannerFragment) {
            is VisionScannerViewFragment -> initScannerView()
            else -> (this as ZXingScannerViewFragment).initScannerView()
        }
    }

    private fun configureScanner() {
        barcodeScannerView.setTablet(isTablet())
        barcodeScannerView.startCamera()
        // Flash is set after startCamera from the stored flag, so a saved "on" state turns the
        // flash back on after each pause.
        barcodeScannerView.setFlash(flashlightOn)
        barcodeScannerView.setAutoFocus(true)
    }

    private fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.isTablet)
    }

    private fun restoreFlashlight(bundle: Bundle?) {
        flashlightOn = bundle?.getBoolean("extra_flashlight_enabled", false) ?: false
    }

    fun toggleFlashlight() {
        flashlightOn = !flashlightOn
        barcodeScannerView.setFlash(flashlightOn)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra_flashlight_enabled", flashlightOn)
    }

    interface ResultHandler {
        fun handleScanResult(barcode: VisionScannerView.ScanResult?)

        fun handleZxingResult(result: Result?)
    }

    fun attachBarcodeResultHandler(barcodeResultHandler: ResultHandler) {
        this.barcodeResultHandler = barcodeResultHandler
    }
}
