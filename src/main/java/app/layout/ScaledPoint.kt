/*
 * Mutable float point that mirrors AbsolutePoint. divideInto converts back to an AbsolutePoint by
 * dividing, which undoes scaleInto when the same factor is used.
 */
package app.layout

data class ScaledPoint(
        var x: Float = 0.0f,
        var y: Float = 0.0f) {

    fun subtract(scaledPoint: ScaledPoint): ScaledPoint {
        return ScaledPoint(x - scaledPoint.x, y - scaledPoint.y)
    }

    fun add(scaledPoint: ScaledPoint): ScaledPoint {
        return ScaledPoint(x + scaledPoint.x, y + scaledPoint.y)
    }

    fun setCoordinates(x: Number, y: Number) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    fun scale(factor: Number): ScaledPoint {
        return ScaledPoint(x * factor.toFloat(), y * factor.toFloat())
    }

    /**
     * An f of zero gives infinite or NaN coordinates rather than an exception. For example, (20,
     * 40) divided by 2 gives (10, 20).
     */
    fun divideInto(f: Float, outPoint: AbsolutePoint = AbsolutePoint()): AbsolutePoint {
        outPoint.setCoordinates(x / f, y / f)
        return outPoint
    }
}
