/*
 * Holds a label and a value, either of which may be null, and exposes them only through getters.
 */
package data.value

data class ValueMatrixData(
    private val label: String?,
    private val value: String?,
) {
    fun getLabel() = label

    fun getValue() = value
}
