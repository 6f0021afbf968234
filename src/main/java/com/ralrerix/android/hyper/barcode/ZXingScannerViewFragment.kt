package com.ralrerix.android.hyper.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ZXingScannerViewFragment : BaseScannerFragment(), ZXingScannerView.ResultHandler {

    companion object {
        fun create(): ZXingScannerViewFragment {
            return ZXingScannerViewFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Replaces the base class view with a ZXingScannerView, so initScannerView's cast holds.
        barcodeScannerView = ZXingScannerView(activity)
        return barcodeScannerView
    }

    /**
     * Callback from ZXingScannerView; the ZXing Result goes to the handler's handleZxingResult, which may
     * receive null.
     */
    override fun handleResult(result: Result?) {
        barcodeResultHandler.handleZxingResult(result)
    }

    fun initScannerView() {
        (barcodeScannerView as ZXingScannerView).setResultHandler(this)
    }
}
