/*
 * Help screen whose five text entries each open a URL from string resources in whatever app
 * handles ACTION_VIEW. Dagger injects the fragment in onAttach. onCreate ties a callback from
 * homeListener to the back-press dispatcher, and initViews wires the link listeners and logs that
 * the view is ready.
 */
package app.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class HelpFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Each view is looked up in rootView, so this must run only once rootView holds the inflated
     * layout.
     */
    private fun setupLinkListeners() {
        rootView.findViewById<TextView>(R.id.tv_documentation).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.documentation_link)))
            startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.tv_terms).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_link)))
            startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)))
            startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.tv_software_license_agreement).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.software_license_agreement_link)))
            startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.tv_contact).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contact_us_link)))
            startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.fragment_help

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, the order AndroidSupportInjection expects for
        // fragments.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment as lifecycle owner, the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, homeListener.resultRegistry)
    }

    override fun initViews() {
        setupLinkListeners()
        HyperLog.info("HelpFragment view has been initialized.")
    }

    companion object {
        /**
         * Takes no arguments, so the fragment gets no arguments Bundle.
         */
        fun newInstance() = HelpFragment()
    }
}
