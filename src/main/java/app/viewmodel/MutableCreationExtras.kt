/*
 * Starts from initialExtras, which defaults to Empty, and lets put2 store a value, possibly null,
 * under a typed key.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {

    init {
        this.a().putAll(initialExtras.a())
    }

    fun <T> put2(key: Key<T>, value: T?) {
        a()[key] = value
    }
}
