package app.layout

/**
 * The vertical flag is passed through; the default implementation ignores it.
 */
interface SizeStrategy {
    fun computeSize(engine: LayoutEngine,
                    vertical: Boolean): Float

    companion object {
        @JvmField
        val DEFAULT: SizeStrategy = SizeDifferenceStrategy()
    }
}
