package com.ralrerix.android.hyper.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import visionscanner.VisionScannerView

class VisionScannerViewFragment : BaseScannerFragment(), VisionScannerView.ResultHandler {

    companion object {
        fun create(): VisionScannerViewFragment {
            return VisionScannerViewFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Replaces the view made by the base class, so the later cast to VisionScannerView succeeds.
        barcodeScannerView = VisionScannerView(activity)
        return barcodeScannerView
    }

    /**
     * Callback from VisionScannerView; results go straight to the handler set through
     * attachBarcodeResultHandler.
     */
    override fun handleResult(barcode: VisionScannerView.ScanResult?) {
        barcodeResultHandler.handleScanResult(barcode)
    }

    fun initScannerView() {
        (barcodeScannerView as VisionScannerView).setResultHandler(this)
    }
}
