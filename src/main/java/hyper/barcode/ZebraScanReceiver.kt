/*
 * Receives scan broadcasts from the scanner profile and opens the search screen with the scanned
 * text as its query. onReceive filters on the action. handleScanIntent then reads the data and
 * label type, maps the label type through BarcodeTypeResolver, and starts SearchActivity.
 */
package hyper.barcode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralrerix.android.hyper.HyperApp
import com.ralrerix.android.hyper.ui.search.SearchActivity
import com.ralrerix.android.hypersdk.logging.HyperLog
import hyper.barcode.type.BarcodeTypeResolver

class ZebraScanReceiver: BroadcastReceiver() {
    companion object {
        /**
         * Must match the intent_action configured in DataWedgeProfileManager and its receiver
         * filter.
         */
        const val DATAWEDGE_INTENT_ACTION = "com.ralrerix.android.hyper.barcode.zebra.datawedge.intent.BARCODE_ACTION"
        private const val DATAWEDGE_EXTRA_DATA_STRING = "com.symbol.datawedge.data_string"
        private const val DATAWEDGE_EXTRA_LABEL_TYPE = "com.symbol.datawedge.label_type"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == DATAWEDGE_INTENT_ACTION) {
            try {
                // Any exception, such as a missing label type failing the non-null assertion, is
                // logged and the scan is dropped.
                handleScanIntent(intent)
            } catch (e: Exception) {
                HyperLog.error("Error displaying scan result: $e")
            }
        }
    }

    private fun handleScanIntent(intent: Intent) {
        val data = intent.getStringExtra(DATAWEDGE_EXTRA_DATA_STRING)
        val labelType = intent.getStringExtra(DATAWEDGE_EXTRA_LABEL_TYPE)
        val barcodeType = BarcodeTypeResolver.resolve(labelType!!)
        HyperLog.info("Data: $data")
        HyperLog.info("Label Type: $labelType")
        // Started from the application context, not an activity, so it needs a task of its own.
        val searchIntent = Intent(HyperApp.getInstance(), SearchActivity::class.java)
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A missing data extra is passed on as null.
        searchIntent.putExtra("extra_query_text", data)
        searchIntent.putExtra("extra_barcode_type", barcodeType)
        searchIntent.putExtra("extra_is_zebra_scan_flag", true)
        HyperApp.getInstance().startActivity(searchIntent)
    }
}
