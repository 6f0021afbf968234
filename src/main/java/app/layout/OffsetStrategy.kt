/*
 * Computes an offset along one axis from a ZoomEngine; DEFAULT is one shared ScaledOffsetStrategy.
 */
package app.layout

import com.otaliastudios.zoom.ZoomEngine

interface OffsetStrategy {
    fun computeOffset(engine: ZoomEngine, vertical: Boolean): Float

    companion object {
        @JvmField
        val DEFAULT: OffsetStrategy = ScaledOffsetStrategy()
    }
}
