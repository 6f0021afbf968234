package app.layout

interface OffsetStrategy {
    fun computeOffset(engine: LayoutEngine, vertical: Boolean): Float

    companion object {
        @JvmField
        val DEFAULT: OffsetStrategy = ScaledOffsetStrategy()
    }
}
