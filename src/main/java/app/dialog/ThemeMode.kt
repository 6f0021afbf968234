package app.dialog

import android.content.Context
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * colorRes is the theme MaterialDialog passes to the Dialog constructor.
 */
enum class ThemeMode(val colorRes: Int) {
    /** Indicates the Light color theme. */
    LIGHT(R.style.MD_Light),

    /** Indicates the Dark color theme. */
    DARK(R.style.MD_Dark);

    companion object {

        /**
         * Determines the [ThemeMode] to use, based on the primary text color.
         * If the primary text (title, content) is a darker color, [ThemeMode.LIGHT] is returned.
         * If it's a lighter color, [ThemeMode.DARK] is returned.
         *
         * @param context The Context.
         * @return The ThemeMode to use in theming Material Dialogs.
         */
        fun fromContext(context: Context): ThemeMode {
            // Resolved from the context's theme, so different themed contexts can give different
            // modes.
            val color = MDUtil.resolveColor(
                context,
                attr = android.R.attr.textColorPrimary
            )
            // Dark primary text implies a light background, hence LIGHT.
            return if (with(MDUtil) {
                    color.isColorDark()
                }
            ) {
                LIGHT
            } else {
                DARK
            }
        }
    }
}
