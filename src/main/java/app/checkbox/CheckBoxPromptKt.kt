@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.checkbox

import android.widget.CheckBox
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Gets the reference to the [CheckBox] in this [PromptHost]'s buttons layout
 *
 * @receiver the [PromptHost] from which this function is called
 * @return the [CheckBox] referenced by this [PromptHost]'s buttons layout
 */
fun MaterialDialog.getCheckBoxPrompt(): CheckBox = view.buttonsLayout.checkBoxPrompt
