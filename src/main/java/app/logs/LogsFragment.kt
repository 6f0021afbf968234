/*
 * Shows the stored log entries in a list and offers two toolbar actions: clearing every log after
 * a confirmation dialog, and sharing the logs as a text file. initViews builds the view model,
 * adapter and RecyclerView, then loads the entries once from the view model's LiveData. Sharing
 * empties the cache directory, writes the log text into a timestamped file there and offers it
 * through a FileProvider URI in a chooser. The share item is visible only when AppEnv allows log
 * sharing, which onPrepareOptionsMenu and refreshShareMenuItem both check.
 */
package app.logs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import env.AppEnv
import java.time.Instant as Clock
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import dagger.android.support.AndroidSupportInjection
import java.io.File
import java.text.SimpleDateFormat
import javax.inject.Inject

class LogsFragment : BaseFragment() {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Stored by onPrepareOptionsMenu so refreshShareMenuItem can update the share item later; null
     * until the menu is first prepared.
     */
    private var optionsMenu: Menu? = null
    private var logsRecyclerView : RecyclerView? = null
    private lateinit var logsViewAdapter: LogsAdapter
    private lateinit var logsViewManager: RecyclerView.LayoutManager
    private lateinit var logsFragmentViewModel : LogsFragmentViewModel

    /** Clear hyper sdk and app logs */
    private fun clearLogs() {
        // The log is cleared and the host opens the logs page anew, so the list and any shared file
        // no longer hold old entries.
        HyperLog.clearAllLogs()
        homeListener.showLogs()
    }

    private fun clearCacheDir() {
        // deleteRecursively removes the directory and everything in it, including other cached
        // files.
        context.cacheDir.let {
            it.deleteRecursively()
        }
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager = context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // view!! requires the fragment's view to exist, which holds by the time onResume runs.
        imm.hideSoftInputFromWindow(view!!.rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /** Share the hyper sdk logs */
    private fun shareLogFile() {
        // The cache is emptied first, so only the new log file stays there.
        clearCacheDir()
        // The name holds month, day, year, hour and minute, so two shares within the same minute
        // produce the same file name.
        val fileName = getString(
            R.string.hyper_log_file_name,
            SimpleDateFormat("MM-dd-yy HH:mm").format(Clock.now().toEpochMilli())
        )
        val file = File(
            context.cacheDir,
            fileName
        )
        file.writeText(
            logsFragmentViewModel.getLogsText(),
            Charsets.UTF_8
        )
        // The authority comes from a string resource and must match a FileProvider declared for
        // the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context,
            getString(R.string.hyper_file_provider),
            file
        )
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "text/*"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun showDeleteDialog() {
        val deleteLogsDialog = AlertDialog.Builder(context)
        deleteLogsDialog.setMessage(R.string.dialog_message_delete_logs)
        // Only the positive button clears the logs; Cancel has a null listener and just dismisses
        // the dialog.
        deleteLogsDialog.setPositiveButton(R.string.HYPER_DELETE) { _, _ ->
            clearLogs()
        }
        deleteLogsDialog.setNegativeButton(R.string.CANCEL, null)
        deleteLogsDialog.show()
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true)
        requireActivity().onBackPressedDispatcher.addCallback(this, homeListener.resultRegistry)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.logs_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.action_clear_logs -> {
                showDeleteDialog()
                true
            }
            R.id.action_share_logs -> {
                shareLogFile()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onPrepareOptionsMenu(menu: Menu) {
        optionsMenu = menu
        (menu.findItem(R.id.action_clear_logs)).let {
            (it.actionView as FrameLayout).apply {
                contentDescription = context.getString(R.string.content_description_delete_logs)
                // Clicks on the FrameLayout action view are routed to onOptionsItemSelected with
                // this item, so they reach the same branches as a normal menu selection.
                setOnClickListener { _ -> onOptionsItemSelected(it) }
            }
        }

        (menu.findItem(R.id.action_share_logs)).let {
            (it.actionView as FrameLayout).apply {
                contentDescription = context.getString(R.string.content_description_share_logs)
                setOnClickListener { _ -> onOptionsItemSelected(it) }
            }
            // Visibility is recomputed each time the menu is prepared.
            it.isVisible = !AppEnv.isLogSharingDisabled()
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun initViews() {
        // The view model is scoped to this fragment and built by the injected factory, so onAttach
        // must already have injected it.
        logsFragmentViewModel = ViewModelProvider(this, viewModelFactory)[LogsFragmentViewModel::class.java]

        // use a linear layout manager
        logsViewManager = LinearLayoutManager(context)
        logsViewAdapter = LogsAdapter()

        // specify an adapter
        logsRecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_logs).apply {
            // improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)
            layoutManager = logsViewManager
            adapter = logsViewAdapter
        }
        logsFragmentViewModel.getLogs().observe(
            this,
            Observer { logs ->
                logsViewAdapter.setLogs(logs)
                logsViewAdapter.notifyDataSetChanged()
                // The observer removes itself after the first delivery, so later changes to the
                // logs are not shown until the view is built again.
                logsFragmentViewModel.getLogs().removeObservers(this)
            }
        )
        HyperLog.info("LogsFragment view has been initialized.")
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

    /**
     * Does nothing before the menu has been prepared, because optionsMenu is still null then.
     */
    fun refreshShareMenuItem() {
        optionsMenu?.findItem(R.id.action_share_logs)?.let {
            it.isVisible = !AppEnv.isLogSharingDisabled()
        }
    }

    override fun getLayoutId() = R.layout.fragment_logs

    companion object {
        fun newInstance(): LogsFragment {
            val fragment = LogsFragment()
            return fragment
        }
    }
}
