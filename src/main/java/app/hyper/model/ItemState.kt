/*
 * Pairs a timestamp with a Card; itemRef must be set before reading.
 */
package app.hyper.model

class ItemState() {
    public var timestamp: Long = 0
    public lateinit var itemRef: Card
}
