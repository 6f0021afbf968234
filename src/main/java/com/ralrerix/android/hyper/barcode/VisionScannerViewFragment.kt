package com.ralrerix.android.hyper.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class VisionScannerViewFragment : BaseScannerFragment(), vb.b_2.b_3 {

    companion object {
        fun create(): VisionScannerViewFragment {
            return VisionScannerViewFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Replaces the view made by the base class, so the later cast to vb.b_2 succeeds.
        barcodeScannerView = vb.b_2(activity)
        return barcodeScannerView
    }

    /**
     * Callback from vb.b_2; results go straight to the handler set through
     * attachBarcodeResultHandler.
     */
    override fun c(barcode: vb.c_2?) {
        barcodeResultHandler.handleScanResult(barcode)
    }

    fun initScannerView() {
        (barcodeScannerView as vb.b_2).setResultHandler(this)
    }
}
