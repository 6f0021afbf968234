/*
 * Shows a zoomable copy of a card in a frameless dialog. The card passed to the constructor is
 * never moved itself. Instead, setupDialog builds a new TorviViaView2 from its data and moves that
 * copy's first child into a ZoomLayout. Dismissing the dialog detaches that child again and hides
 * the copy. Header callbacks from the copy land in an empty bindHeader.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.header.ExpandableHeaderInterface
import app.hyper.model.WidgetFormatHolder
import app.ui.component.HeaderComponent
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.widget.card.TorviViaView2
import com.otaliastudios.zoom.ZoomLayout

class ZoomDialog() : DialogFragment(),
    ExpandableHeaderInterface {

  /**
   * This is set only through the secondary constructor, so instances restored through the
   * no-argument constructor leave it unset.
   */
  private lateinit var torviViaView2: TorviViaView2

  constructor(torviViaView2: TorviViaView2) : this() {
    this.torviViaView2 = torviViaView2
  }

  lateinit var firstChildLayout: LinearLayout
  lateinit var copyTorviVia: TorviViaView2
  lateinit var ibCloseDialog: ImageButton
  lateinit var cardContext: Context
  lateinit var content: View
  lateinit var zoomLayout: ZoomLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.AppThemeDialogFragmentStyle)
    // The fragment manager restores the dialog (after a rotation or a process restart) through
    // the constructor without a card, which is gone with the old screen, so it closes.
    if (!::torviViaView2.isInitialized) dismiss()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    content = inflater.inflate(layoutId, container, false)
    cardContext = inflater.context
    return content
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A restored instance without a card skips setup, since onCreate has already asked for it to
    // close.
    if (::torviViaView2.isInitialized) setupDialog()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.setBackgroundDrawableResource(R.color.shadowBlack32)
    return dialog
  }

  override fun onDismiss(dialog: DialogInterface) {
    // The moved child is detached here so it is no longer parented by the zoom layout.
    zoomLayout.removeView(firstChildLayout)
    copyTorviVia.visibility = View.GONE
    super.onDismiss(dialog)
  }

  /**
   * This is intentionally empty: the copy's header callbacks have no effect inside the dialog.
   */
  override fun bindHeader(
    headerType: String,
    headerWidget: HeaderComponent,
    position: Int,
    format: WidgetFormatHolder?,
    torviViaView: TorviViaView2,
    value: Int?,
  ) {

  }

  val layoutId: Int
    get() = R.layout.fragment_zoom_dialog

  private fun initCloseButton() {
    ibCloseDialog = content.findViewById(R.id.ib_close_dialog)
    ibCloseDialog.setOnClickListener {
      dismiss()
    }
  }

  private fun initZoomLayout() {
    zoomLayout = content.findViewById(R.id.zl_main)
    // The view starts at zoom 2, centered, which is also the maximum allowed by the 0.75 to 2
    // range below.
    zoomLayout.engine.setTransformation(2, Gravity.CENTER)
    zoomLayout.setMinZoom(0.75f)
    zoomLayout.setMaxZoom(2f)
    // This lets taps reach the card's own clickable views through the zoom layout.
    zoomLayout.setHasClickableChildren(true)
    firstChildLayout = copyTorviVia.firstChildLayout
    // The child must leave the copy before being added, because an Android view with a parent
    // cannot be added to another one.
    copyTorviVia.removeView(firstChildLayout)
    zoomLayout.addView(firstChildLayout)
  }

  private fun initCopyCard() {
    copyTorviVia = TorviViaView2(cardContext)
    // These are copied before bindCard so the copy binds with the same width calculator and format
    // loader as the original.
    copyTorviVia.iCardWidthCalculator = torviViaView2.iCardWidthCalculator
    copyTorviVia.iFormatLoader = torviViaView2.iFormatLoader
    copyTorviVia.bindCard(torviViaView2.torviViaData)
    copyTorviVia.shouldHideZoomIcon = true
    // This routes the copy's header callbacks to this dialog.
    copyTorviVia.expandableHeaderInterface = this
  }

  fun setupDialog() {
    // The order matters: initCopyCard needs the cardContext captured in onCreateView, and
    // initZoomLayout needs the copy built first.
    initCopyCard()
    initCloseButton()
    initZoomLayout()
  }
}
