/*
 * Abstracts a source of ints. The companion is itself the default instance: it forwards every
 * nextInt call to one object that IntSourceFactory.create builds once.
 */
package app.random

import app.util.exceptions.IntSourceFactory
import java.io.Serializable

/**
 * Random Number Generator wrapper.
 */

abstract class IntSource {

    abstract fun nextInt(): Int

    companion object DefaultIntSource : IntSource(), Serializable {
        private val ourDefaultSource = IntSourceFactory.create()

        override fun nextInt(): Int {
            return ourDefaultSource.nextInt()
        }
    }
}
