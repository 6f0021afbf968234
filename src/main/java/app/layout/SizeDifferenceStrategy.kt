package app.layout

class SizeDifferenceStrategy : SizeStrategy {
    private val factor = 1.0f / 10.0f
    override fun computeSize(engine: LayoutEngine,
                             vertical: Boolean): Float {
        // Ignores vertical; limits 20 and 220 give 0.1 * 200 = 20.
        return factor * (engine.upperLimit() - engine.lowerLimit())
    }
}
