/*
 * A plain RecyclerView holder that keeps only its item view.
 */
package app.calendar.events

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(view: View) : RecyclerView.ViewHolder(view)
