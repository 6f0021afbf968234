/*
 * Finds a dialog's action button by using WhichButton's index into the buttons layout. The
 * file-level suppression allows access to that library-internal layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package dialog.action

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton

fun MaterialDialog.getActionButton(which: WhichButton): DialogActionButton = with(this.view.buttonsLayout) {
    actionButtons[which.index]
}
