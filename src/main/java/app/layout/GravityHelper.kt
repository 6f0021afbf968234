/*
 * Splits a packed gravity int into its two parts and maps each part to an android.view.Gravity
 * constant, returning the caller's fallback for any part it does not recognise.
 */
package app.layout

import android.annotation.SuppressLint
import android.view.Gravity

// The upper nibble (0xF0) holds the horizontal part, the remaining bits the vertical part.
internal object GravityHelper {
    /**
     * Accepts exactly these four values and rejects every other.
     */
    fun isValid(gravity: Int): Boolean {
        return when (gravity) {
            0x44,
            0x00,
            0x40,
            0x04 -> true
            else -> false
        }
    }

    @SuppressLint("RtlHardcoded")
    fun toHorizontalGravity(gravity: Int, fallback: Int): Int {
        // For example, 0x21 has horizontal part 0x20, which gives Gravity.RIGHT; its vertical part
        // 0x01 gives Gravity.TOP in toVerticalGravity.
        return when(horizontalPart(gravity)) {
            0x10 -> Gravity.LEFT
            0x20 -> Gravity.RIGHT
            0x30 -> Gravity.CENTER_HORIZONTAL
            else -> fallback
        }
    }

    fun toVerticalGravity(gravity: Int, fallback: Int): Int {
        return when(verticalPart(gravity)) {
            0x01 -> Gravity.TOP
            0x02 -> Gravity.BOTTOM
            0x03 -> Gravity.CENTER_VERTICAL
            else -> fallback
        }
    }

    fun verticalPart(gravity: Int): Int {
        // Clears only bits 4 to 7, so bits above 0xFF stay set: 0x121 gives 0x101, which falls to
        // the fallback.
        return gravity and 0xF0.inv()
    }

    fun horizontalPart(gravity: Int): Int {
        return gravity and 0xF0
    }
}
