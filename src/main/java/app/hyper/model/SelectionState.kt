/*
 * Records selected values per component id, keyed by index.
 */
package app.hyper.model

class SelectionState {
    var index: Int? = null
    var enabled = false
    val selections = mutableMapOf<String, MutableMap<Int, Int>>()

    fun putSelection(componentId: String, index: Int, value: Int) {
        // An existing map has the index overwritten; otherwise a mutable one-entry map is created.
        val selection = selections[componentId]
        selection?.let {
            it[index] = value
        } ?: selections.put(componentId, mapOf(Pair(index, value)).toMutableMap())
    }
}
