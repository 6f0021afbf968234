package app.layout

internal class ScaledOffsetStrategy : OffsetStrategy {
    private val factor = 1.0f / 10.0f
    override fun computeOffset(engine: LayoutEngine,
                               vertical: Boolean): Float {
        // One tenth of the chosen axis size; e.g. 500 gives 50.
        return when (vertical) {
            true -> engine.verticalSize() * factor
            false -> engine.horizontalSize() * factor
        }
    }
}
