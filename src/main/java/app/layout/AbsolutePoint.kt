/*
 * Mutable 2D float point. add, subtract and scale return new points, while setCoordinates and
 * setPoint overwrite this one. scaleInto converts it to a ScaledPoint by multiplying, which
 * ScaledPoint.divideInto undoes.
 */
package app.layout

data class AbsolutePoint(
    var x: Float = 0.0f,
    var y: Float = 0.0f) {

    constructor(point: AbsolutePoint): this(point.x, point.y)

    fun subtract(absolutePoint: AbsolutePoint): AbsolutePoint {
        return AbsolutePoint(x - absolutePoint.x, y - absolutePoint.y)
    }

    fun add(absolutePoint: AbsolutePoint): AbsolutePoint {
        return AbsolutePoint(x + absolutePoint.x, y + absolutePoint.y)
    }

    fun setCoordinates(x: Number, y: Number) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    fun setPoint(p: AbsolutePoint) {
        setCoordinates(p.x, p.y)
    }

    fun scale(factor: Number): AbsolutePoint {
        return AbsolutePoint(x * factor.toFloat(), y * factor.toFloat())
    }

    /**
     * If outPoint is given it is overwritten and returned, so one object can be reused. For
     * example, (10, 20) with f = 2 gives (20, 40).
     */
    fun scaleInto(f: Float, outPoint: ScaledPoint = ScaledPoint()): ScaledPoint {
        outPoint.setCoordinates(x * f, y * f)
        return outPoint
    }
}
