/*
 * Lists subtitle strings in a RecyclerView, using one inflated TextView per row, and makes links
 * in each row clickable. updateItems only swaps the backing list, so callers must notify the
 * adapter themselves for the rows to refresh.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widgetViews.LinkifyHelper
import com.ralrerix.android.hyper.widgetViews.WidgetStrings
import java.lang.ref.WeakReference

class SubtitleAdapter : RecyclerView.Adapter<SubtitleAdapter.SubtitleHolder>() {

  private var items: List<String?>? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_subtitle, parent, false) as TextView
    return SubtitleHolder(view)
  }

  fun updateItems(items: List<String?>?) {
    this.items = items
  }

  override fun getItemCount(): Int {
    // A null list counts as zero rows rather than failing.
    return items?.size ?: 0
  }

  override fun onBindViewHolder(holder: SubtitleHolder, position: Int) {
    holder.bindText(items?.get(position))
  }

  class SubtitleHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    fun bindText(text: String?) {
      // Empty subtitles show a placeholder text instead
      textView.text = if (text.isNullOrEmpty()) WidgetStrings.Entry.EMPTY.text else text
      // Linkify runs after the text is set because it works on whatever text the view currently
      // holds.
      LinkifyHelper.linkify(WeakReference<TextView>(textView))
    }
  }
}
