/*
 * Adjusts display colors and checks text contrast. A color is handled in one of three ways. A
 * color that is exactly a table key is swapped for its paired value. A color that already appears
 * among the values comes back unchanged. Any other color is darkened only when it is very bright.
 * `isLowContrast` compares two colors through `ColorUtils` against a caller's minimum ratio. It
 * treats a zero alpha byte as fully opaque. The table is filled once, when the object is first
 * used, and is only read after that.
 */
package app.trial

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.min

object ColorMapper {
    /**
     * Maps an exact ARGB key to its replacement. Several keys share one value, and every value
     * counts as already mapped.
     */
    private val COLOR_MAP = HashMap<Int, Int>()

    init {
        COLOR_MAP[-509406] = -2818048
        COLOR_MAP[-370884] = -765666
        COLOR_MAP[-35529] = -1086464
        COLOR_MAP[-21178] = -1010944
        COLOR_MAP[-339611] = -606426
        COLOR_MAP[-267901] = -1784767
        COLOR_MAP[-4989844] = -4142541
        COLOR_MAP[-8662712] = -8604862
        COLOR_MAP[-15292571] = -16023485
        COLOR_MAP[-12396910] = -16738680
        COLOR_MAP[-7151168] = -13388167
        COLOR_MAP[-6299161] = -16540699
        COLOR_MAP[-6306073] = -12417548
        COLOR_MAP[-11958553] = -12627531
        COLOR_MAP[-6644481] = -8812853
        COLOR_MAP[-4613377] = -5005861
        COLOR_MAP[-5997854] = -6395473
        COLOR_MAP[-3312410] = -7461718
        COLOR_MAP[-3365204] = -5434281
        COLOR_MAP[-618062] = -2614432
        COLOR_MAP[-3118236] = -1672077
        COLOR_MAP[-5475746] = -8825528
        COLOR_MAP[-4013374] = -10395295
        COLOR_MAP[-3490369] = -5792882
        COLOR_MAP[-2350809] = -2818048
        COLOR_MAP[-18312] = -765666
        COLOR_MAP[-272549] = -606426
        COLOR_MAP[-11421879] = -16023485
        COLOR_MAP[-8722497] = -13388167
        COLOR_MAP[-12134693] = -16540699
        COLOR_MAP[-11238163] = -12627531
        COLOR_MAP[-5980676] = -8812853
        COLOR_MAP[-2380289] = -7461718
        COLOR_MAP[-30596] = -1672077
        COLOR_MAP[-1973791] = -10395295
        COLOR_MAP[-2883584] = -2818048
        COLOR_MAP[-831459] = -765666
        COLOR_MAP[-1152256] = -1086464
        COLOR_MAP[-1076736] = -1010944
        COLOR_MAP[-672219] = -606426
        COLOR_MAP[-1914036] = -1784767
        COLOR_MAP[-4208334] = -4142541
        COLOR_MAP[-8670655] = -8604862
        COLOR_MAP[-16089278] = -16023485
        COLOR_MAP[-16738937] = -16738680
        COLOR_MAP[-16606492] = -16540699
        COLOR_MAP[-12483341] = -12417548
        COLOR_MAP[-12624727] = -12627531
        COLOR_MAP[-8878646] = -8812853
        COLOR_MAP[-5071654] = -5005861
        COLOR_MAP[-7527511] = -7461718
        COLOR_MAP[-5500074] = -5434281
        COLOR_MAP[-2680225] = -2614432
        COLOR_MAP[-1737870] = -1672077
        COLOR_MAP[-8891321] = -8825528
        COLOR_MAP[-10263709] = -10395295
    }

    fun mapColor(color: Int): Int {
        // The key lookup runs before the value check, so an exact key always wins over the
        // pass-through.
        return if (COLOR_MAP.containsKey(color)) {
            COLOR_MAP[color]!!
        } else if (COLOR_MAP.containsValue(color)) {
            color
        } else {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Only colors with HSV value above 0.79 change. For example, saturation 0.5 and value
            // 0.9 become 0.65 and 0.72. Saturation 0.8 would reach 1.04, so it is capped at 1.0.
            if (hsv[2] > 0.79f) {
                hsv[1] = min(hsv[1] * 1.3f, 1.0f)
                hsv[2] *= 0.8f
            }
            // The original alpha is passed through, so only hue, saturation and value take part in
            // the adjustment.
            Color.HSVToColor(Color.alpha(color), hsv)
        }
    }

    /**
     * With no background there is nothing to compare, so the answer is false. Black on white gives
     * a ratio of 21, so a `minRatio` of 4.5 returns false.
     */
    fun isLowContrast(background: Int?, foreground: Int, minRatio: Double): Boolean {
        return if (background != null) {
            // A color with a zero alpha byte is taken as opaque, as its "#RRGGBB" text would be.
            fun opaque(color: Int) = if (Color.alpha(color) == 0) color or 0xFF000000.toInt() else color
            ColorUtils.calculateContrast(opaque(foreground), opaque(background)) < minRatio
        } else false
    }
}
