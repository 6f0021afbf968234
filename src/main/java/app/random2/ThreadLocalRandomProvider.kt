/*
 * Gives `RandomSource` callers the calling thread's own `ThreadLocalRandom` on each `getRandom`
 * call.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
