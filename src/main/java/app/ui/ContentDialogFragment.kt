/*
 * Shows the progress-bar layout as a frameless dialog fragment over a translucent dark window
 * background, and keeps the inflated view in content once onCreateView has run.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralrerix.android.hyper.R

class ContentDialogFragment : DialogFragment() {

  lateinit var content: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style is set in onCreate so it is already in place when the dialog is built afterwards.
    setStyle(STYLE_NO_FRAME, R.style.AppThemeDialogFragmentStyle)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    content = inflater.inflate(layoutId, container, false)
    return content
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.setBackgroundDrawableResource(R.color.shadowBlack32)
    return dialog
  }

  /**
   * The layout is fixed, so every instance shows the same progress bar.
   */
  val layoutId: Int
    get() = R.layout.fragment_progress_bar
}
