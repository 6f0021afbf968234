/*
 * Computes a size for one axis from a ZoomEngine; DEFAULT is one shared SizeDifferenceStrategy.
 */
package app.layout

import com.otaliastudios.zoom.ZoomEngine

interface SizeStrategy {
    fun computeSize(engine: ZoomEngine,
                    vertical: Boolean): Float

    companion object {
        @JvmField
        val DEFAULT: SizeStrategy = SizeDifferenceStrategy()
    }
}
