package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import com.afollestad.materialdialogs.internal.main.DialogLayout
import dialog.callback.invokeAll
import adapters.ActionAdapter
import lists.RecyclerAdapters
import utils.DialogLifecycle
import utils.customView

/**
 * MaterialDialog is a dialog which follows the Material Design guidelines.
 *
 * @property windowContext Context The context this dialog was created with.
 * @property layout DialogLayout The root view of the dialog.
 * @property showCallbacks MutableList<DialogCallback> List of callbacks registered for when this dialog is shown.
 * @property positiveCallbacks MutableList<DialogCallback> List of callbacks to be invoked when the positive action is clicked.
 * @property negativeCallbacks MutableList<DialogCallback> List of callbacks to be invoked when the negative action is clicked.
 * @property neutralCallbacks MutableList<DialogCallback> List of callbacks to be invoked when the neutral action is clicked.
 */
class MaterialDialog(
    windowContext: Context
) : Dialog(windowContext, ThemeMode.fromContext(windowContext).colorRes) {

    /**
     * Passed to DialogLifecycle.onPreShow on every show(); stays null unless assigned within this
     * class.
     */
    private var titleRes: Int? = null
    /**
     * Holds arbitrary values by string key; values may be null.
     */
    val tags = mutableMapOf<String, Any?>()

    val windowContext: Context = windowContext
    private var autoDismiss: Boolean = true

    /** The DialogLayout that is the root dialog view.*/
    val layout: DialogLayout = customView<DialogLayout>(viewRes = R.layout.app_dialog_md_dialog_base_layout) as DialogLayout

    val showCallbacks: MutableList<DialogCallback> = mutableListOf()
    private val dismissCallbacks: MutableList<DialogCallback> = mutableListOf()
    private val cancelCallbacks: MutableList<DialogCallback> = mutableListOf()

    private val inputCallbacks: MutableList<DialogCallback> = mutableListOf()
    private val positiveCallbacks: MutableList<DialogCallback> = mutableListOf()
    private val negativeCallbacks: MutableList<DialogCallback> = mutableListOf()
    private val neutralCallbacks: MutableList<DialogCallback> = mutableListOf()

    /**
     * Order matters: the layout becomes the content view and points back at this dialog before
     * DialogLifecycle.onCreate is called.
     */
    init {
        setContentView(layout)
        layout.dialog = this
        DialogLifecycle.onCreate(this)
    }

    private var titleTypeface: Typeface? = null
    private var bodyTypeface: Typeface? = null
    private var buttonTypeface: Typeface? = null

    /** Makes the dialog cancelable or not, wrapper for Dialog.setCancelable to allow for chaining. */
    fun cancelable(cancelable: Boolean): MaterialDialog {
        setCancelable(cancelable)
        return this
    }

    /** Shows the dialog, running the pre-show and post-show steps around it. */
    override fun show() {
        // Both pre-show steps run before super.show(), so they act before the window appears.
        // onShowEnd runs only after it is shown.
        DialogLifecycle.onPreShow(this, titleRes)
        DialogLifecycle.onShowStart(this)
        super.show()
        DialogLifecycle.onShowEnd(this)
    }

    /** Dismisses the dialog after running the dismiss step. */
    override fun dismiss() {
        // Runs before super.dismiss(), while the dialog is still showing.
        DialogLifecycle.onDismiss(this)
        super.dismiss()
    }

    /**
     * Runs the callbacks for the clicked action, then dismisses when autoDismiss is set.
     * autoDismiss starts true, so by default every action closes the dialog.
     */
    fun onActionClicked(which: ActionType) {
        when (which) {
            ActionType.POSITIVE -> {
                positiveCallbacks.invokeAll(this)
                // Only the positive action notifies the list adapter, and only when it is an
                // ActionAdapter. This happens after the positive callbacks.
                val adapter = RecyclerAdapters.getListAdapter(this)
                if (adapter is ActionAdapter) {
                    (adapter as ActionAdapter).positiveButtonClicked()
                }
            }
            ActionType.NEGATIVE -> negativeCallbacks.invokeAll(this)
            ActionType.NEUTRAL -> neutralCallbacks.invokeAll(this)
        }
        // Goes through the overridden dismiss(), so DialogLifecycle.onDismiss also runs for action
        // clicks.
        if (autoDismiss) dismiss()
    }

    /** @param typeface Typeface              Sets the TypeFace for title dialog */
    fun setTitleTypeface(typeface: Typeface?) {
        this.titleTypeface = typeface
    }

    /** @param typeface Typeface              Sets the TypeFace for dialog content */
    fun setBodyTypeface(typeface: Typeface?) {
        this.bodyTypeface = typeface
    }

    /** @param typeface Typeface              Sets the TypeFace for bottom buttons */
    fun setButtonTypeface(typeface: Typeface?) {
        this.buttonTypeface = typeface
    }
}
