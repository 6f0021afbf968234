/*
 * Wraps the engine-specific scanner in a child fragment and adds a flashlight toggle button over
 * it. At view creation it checks whether VisionScannerView is available and asks
 * ScannerFragmentProvider for the matching BaseScannerFragment. It then attaches itself as that
 * child's ResultHandler and adds it under the tag "barcodeScannerFragment". Results from either
 * engine go unchanged to the host activity, which must implement ResultListener. Its own
 * flashlight flag mirrors the child's and only drives the button's look.
 */
package com.ralrerix.android.hyper.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.zxing.Result
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.IconFontTextView
import visionscanner.VisionScannerView

class ScannerFragment : Fragment(), BaseScannerFragment.ResultHandler {

    companion object {
        fun create(): ScannerFragment {
            return ScannerFragment()
        }
    }

    private lateinit var iftvFlashlightToggle: IconFontTextView
    /**
     * This flag sits alongside the child's flashlightOn. Both flip on each tap and are saved under
     * the same key in their own bundles, so they stay in step only while every change goes through
     * onToggleFlashlight.
     */
    private var flashlightEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scanner, container, false).apply {
            bindViews(this)
            setupToggleListener()
            restoreState(savedInstanceState)
            // The tag must match the lookup in onToggleFlashlight, and this add runs on every view
            // creation.
            childFragmentManager.beginTransaction().add(R.id.fl_scanner_fragment, createScannerFragment(), "barcodeScannerFragment").commit()
        }
    }

    private fun bindViews(rootView: View) {
        iftvFlashlightToggle = rootView.findViewById(R.id.iftv_flashlight_toggle)
    }

    private fun restoreState(bundle: Bundle?) {
        flashlightEnabled = bundle?.getBoolean("extra_flashlight_enabled", false) ?: false
    }

    private fun setupToggleListener() {
        iftvFlashlightToggle.setOnClickListener(createToggleClickListener())
    }

    private fun createToggleClickListener(): View.OnClickListener {
        return View.OnClickListener { onToggleFlashlight() }
    }

    private fun onToggleFlashlight() {
        // Flips the local flag, then the child's flag through the tag lookup, which throws through
        // !! if no child has that tag, and then redraws the button.
        flashlightEnabled = !flashlightEnabled
        (childFragmentManager.findFragmentByTag("barcodeScannerFragment") as BaseScannerFragment?)!!.toggleFlashlight()
        updateFlashlightToggle()
    }

    private fun updateFlashlightToggle() {
        iftvFlashlightToggle.run {
            // Each attribute picks between on and off resources from the same flag. For example,
            // true gives icon_flashlight_on, shadowBlack70 text, the circle_flashlight_on
            // background and the flashlight_on description.
            setText(getString(if (flashlightEnabled) R.string.icon_flashlight_on else R.string.icon_flashlight_off))
            setTextColor(this@ScannerFragment.context?.getColor(if (flashlightEnabled) R.color.shadowBlack70 else R.color.shadowWhite70)!!)
            background = ResourcesCompat.getDrawable(this@ScannerFragment.resources, if (flashlightEnabled) R.drawable.circle_flashlight_on else R.drawable.circle_flashlight_off, null)
            contentDescription = getString(if (flashlightEnabled) R.string.flashlight_on else R.string.flashlight_off)
            invalidate()
        }
    }

    /**
     * The handler is attached before the transaction adds the child, so the child's lateinit field
     * is set before its own lifecycle starts scanning.
     */
    private fun createScannerFragment(): Fragment {
        return ScannerFragmentProvider.createFragment(checkScannerSupport()).also { scanner ->
            scanner.attachBarcodeResultHandler(this)
        }
    }

    /**
     * Returns true when the call succeeds and false when it throws
     * VisionScannerView.UnavailableException, which selects the scanner in ScannerFragmentProvider.
     */
    private fun checkScannerSupport(): Boolean {
        return try {
            VisionScannerView.checkAvailability()
            true
        } catch (throwable: VisionScannerView.UnavailableException) {
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra_flashlight_enabled", flashlightEnabled)
    }

    /**
     * Contract for the host activity, with one callback per scanning engine.
     */
    interface ResultListener {
        fun onBarcodeScanned(barcode: VisionScannerView.ScanResult?)
        fun onResultReceived(result: Result?)
    }

    /**
     * If the fragment is detached, the nullable cast gives null and !! throws
     * NullPointerException. A host that does not implement ResultListener throws
     * ClassCastException instead.
     */
    override fun handleScanResult(barcode: VisionScannerView.ScanResult?) {
        (activity as ResultListener?)!!.onBarcodeScanned(barcode)
    }

    override fun handleZxingResult(result: Result?) {
        (activity as ResultListener?)!!.onResultReceived(result)
    }
}
