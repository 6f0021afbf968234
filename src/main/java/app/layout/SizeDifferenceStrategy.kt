/*
 * The size is a tenth of the engine's zoom range, and the vertical flag is ignored.
 */
package app.layout

import com.otaliastudios.zoom.ZoomEngine

class SizeDifferenceStrategy : SizeStrategy {
    private val factor = 1.0f / 10.0f
    override fun computeSize(engine: ZoomEngine,
                             vertical: Boolean): Float {
        // For example, a max zoom of 4 and a min zoom of 1 give 0.3.
        return factor * (engine.getMaxZoom() - engine.getMinZoom())
    }
}
