package app.logs

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.storage.hyperlog.HyperLogEntity as LogEntry
import com.ralrerix.android.hyper.R

/**
 * Shows one formatted log entry per row; a null list shows no rows.
 */
class LogsAdapter : RecyclerView.Adapter<LogsAdapter.LogsViewHolder>() {
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class LogsViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var logs: List<LogEntry>? = null

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogsViewHolder {
        // create a new view
        val textView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_log, parent, false) as TextView

        return LogsViewHolder(textView)
    }

    /**
     * Does not notify the adapter; the caller must call notifyDataSetChanged.
     */
    fun setLogs(logs: List<LogEntry>?) {
        this.logs = logs
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = logs?.size ?: 0

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: LogsViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        val log = logs?.getOrNull(position)
        // A position beyond the current list leaves the row's old text in place.
        if (log != null) {
            holder.textView.setText(LogsFragmentViewModel.formatLog(log))
        }
    }
}
