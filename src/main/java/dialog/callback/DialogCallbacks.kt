/*
 * Runs each stored dialog callback in list order, with the given dialog as the receiver.
 */
package dialog.callback

import com.afollestad.materialdialogs.MaterialDialog

fun List<MaterialDialog.() -> Unit>.invokeAll(dialog: MaterialDialog) {
    forEach {
        dialog.let(it)
    }
}
