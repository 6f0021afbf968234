/*
 * The offset is one tenth of the engine's container size along the requested axis.
 */
package app.layout

import com.otaliastudios.zoom.ZoomEngine

internal class ScaledOffsetStrategy : OffsetStrategy {
    private val factor = 1.0f / 10.0f
    override fun computeOffset(engine: ZoomEngine,
                               vertical: Boolean): Float {
        // For example, a container height of 800 gives 80 when vertical is true.
        return when (vertical) {
            true -> engine.containerHeight * factor
            false -> engine.containerWidth * factor
        }
    }
}
