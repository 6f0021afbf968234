/*
 * Keeps a list of engine listeners without duplicates and notifies them of start and stop events
 * in the order they were added. It passes the owning engine, and for starts it also passes the
 * engine's state at notification time.
 */
package engine.listener

import engine.Engine
import engine.Engine.Listener

class ListenerHub(private val engine: Engine) {
    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        // Uses an equality check, so a listener added twice still gets each event only once.
        val exist = listeners.contains(listener)
        if (!exist) {
            listeners.add(listener)
        }
    }

    fun notifyStopped() {
        listeners.forEach {
            it.onStopped(engine)
        }
    }

    fun notifyStarted() {
        listeners.forEach {
            it.onStarted(engine, engine.state)
        }
    }
}
