/*
 * Maps each font size to a step from 0 to 10 that rises with the point size, so sizes compare by
 * step; size15, for example, is 3.
 */
package app.hyper.model

/**
 * The font-size steps of a card format ("mstr-font-size"); 0, the step of a format that sets none,
 * is the default size.
 */
object FontSizeType {
    fun defaultSize() = 0
    fun size12() = 1
    fun size13() = 2
    fun size15() = 3
    fun size16() = 4
    fun size17() = 5
    fun size18() = 6
    fun size20() = 7
    fun size22() = 8
    fun size23() = 9
    fun size24() = 10
}
