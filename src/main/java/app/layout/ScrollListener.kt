/*
 * Callbacks for position, scale and offset changes; a caller that omits flags passes 0.
 */
package app.layout

interface ScrollListener {
    fun onPositionChanged(position: Int, flags: Int = 0)
    fun onScaleChanged(scale: Float, flags: Int = 0)
    fun onOffsetChanged(offset: Float, flags: Int = 0)
}
