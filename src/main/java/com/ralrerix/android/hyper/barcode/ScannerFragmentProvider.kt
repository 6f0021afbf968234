/*
 * Chooses which scanner fragment subclass the screen uses, based on whether mobile vision was
 * found available, and logs the choice.
 */
package com.ralrerix.android.hyper.barcode

import com.ralrerix.android.hypersdk.logging.HyperLog

object ScannerFragmentProvider {

    /**
     *  Provide a proper fragment for MLKit and ZXing.
     *
     * */
    @JvmStatic
    fun createFragment(mobileVisionAvailable: Boolean): BaseScannerFragment {
        // True gives a VisionScannerViewFragment and false gives a ZXingScannerViewFragment, and
        // each call builds a new instance.
        return when {
            mobileVisionAvailable -> {
                HyperLog.info("Mobile vision available. VisionScannerViewFragment will be applied.")
                VisionScannerViewFragment.create()
            }
            else -> {
                HyperLog.info("Mobile vision unavailable. ZXingScannerViewFragment will be applied.")
                ZXingScannerViewFragment.create()
            }
        }
    }
}
