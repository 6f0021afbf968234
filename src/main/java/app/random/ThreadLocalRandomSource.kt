/*
 * Supplies a Random taken from its own RandomStorage on each getRandom call.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : RandomSource() {

    private val implStorage = RandomStorage()
    override fun getRandom(): Random {
        return implStorage.get()
    }
}
