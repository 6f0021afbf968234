package data.value

/**
 * Holds a label and a value, either of which may be null. Data class equality compares both
 * fields.
 */
data class ValuePairData(
    private val label: String?,
    private val value: String?,
) {
    fun getLabel() = label

    fun getValue() = value
}
