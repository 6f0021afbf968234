/*
 * Shows the scanner screen with an up-navigating toolbar and turns a scanned barcode into a
 * search. Each resume with camera permission replaces the container content with a new
 * ScannerFragment, and without permission the activity closes. The fragment reports results
 * through ResultListener. A Vision or ZXing result is reduced to its raw text plus a type string
 * from BarcodeTypeResolver and handed to SearchActivity through intent extras.
 */
package com.ralrerix.android.hyper.barcode

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.DossierSessionViewModel
import com.google.zxing.Result
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.ui.search.SearchActivity
import com.ralrerix.android.hypersdk.logging.HyperLog
import dagger.android.AndroidInjection
import hyper.barcode.type.BarcodeTypeResolver
import visionscanner.VisionScannerView

class ScannerActivity : BaseActivity(), ScannerFragment.ResultListener {

    private lateinit var toolbar: Toolbar

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ScannerActivity::class.java)
        }
    }

    /**
     * Returns null, so this screen gives no session data manager to the base class.
     */
    override fun getDataManager(): DossierSessionViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scanner
    }

    override fun onAfterConfig() {

    }

    override fun setupViews() {
        AndroidInjection.inject(this)
        bindToolbar()
        setupToolbar()
        HyperLog.info("ScannerActivity view has been initialized.")
    }

    private fun bindToolbar() {
        toolbar = findViewById(R.id.toolbar)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        // The action bar may be null, and then the up and home flags are skipped while the
        // navigation listener is still set.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar.setNavigationOnClickListener(createNavigationClickListener())
    }

    private fun createNavigationClickListener(): View.OnClickListener {
        return View.OnClickListener { onNavigationClick() }
    }

    private fun onNavigationClick() {
        finish()
    }

    private fun showScannerFragment() {
        // The fragment is replaced rather than added, so repeated resumes leave one scanner
        // fragment in the container instead of stacking them.
        showFragment(R.id.fl_fragment_container, ScannerFragment.create())
    }

    private fun showFragment(containerResId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            replace(containerResId, fragment)
            commit()
        }
    }

    override fun onBarcodeScanned(barcode: VisionScannerView.ScanResult?) {
        // Nothing happens when either the result or its rawValue is null, and no search is opened.
        barcode?.run {
            val data = this.barcode
            data.rawValue?.run {
                openSearch(this, BarcodeTypeResolver.resolveBarcode(data))
            }
        }
    }


    override fun onResultReceived(result: Result?) {
        result?.run {
            // The ZXing path uses the decoded text and barcodeFormat, and a null result is
            // ignored.
            openSearch(this.text, BarcodeTypeResolver.resolveFormat(this.barcodeFormat))
        }
    }

    private fun openSearch(query: String, type: String) {
        HyperLog.info("Raw Content: $query")
        HyperLog.info("Type: ,$type")
        // A new SearchActivity is started for each scan, and this activity is not finished, so it
        // stays beneath it.
        Intent(this, SearchActivity::class.java).also { intent ->
            intent.putExtra("extra_query_text", query)
            intent.putExtra("extra_barcode_type", type)
            intent.putExtra("back_to_where", 6)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume, so revoking it while away closes the screen
        // on return.
        if (hasCameraPermission()) {
            showScannerFragment()
        } else {
            finish()
        }
    }
}
