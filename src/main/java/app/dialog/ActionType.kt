package app.dialog

/**
 * index must stay in step with fromIndex, which maps each value back.
 */
enum class ActionType(val index: Int) {
    /** Refers to the first presented action button. */
    POSITIVE(0),

    /** Refers to the second presented action button. */
    NEGATIVE(1),

    /** Refers to the last presented action button. */
    NEUTRAL(2);

    companion object {
        /** @return [ActionType] instance from int [index]. */
        fun fromIndex(index: Int): ActionType {
            // Inverse of index; any value outside 0..2 throws.
            return when (index) {
                0 -> POSITIVE
                1 -> NEGATIVE
                2 -> NEUTRAL
                else -> throw IndexOutOfBoundsException("$index is not an action button index.")
            }
        }
    }
}
