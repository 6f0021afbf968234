package app.util.exceptions

import app.random.IntSource
import app.random.ThreadLocalRandomSource
import java.lang.reflect.Method

/**
 * Looks up [Throwable] methods through reflection so they can be called where they may be absent.
 */
open class SuppressionHelper {
    /**
     * The lookup runs once, on first use of this object, and is kept for every later call.
     */
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }
        @JvmField
        val getSuppressed: Method? = Throwable::class.java.methods.find { method -> method.name == "getSuppressed" }

    }

    /** Calls [Throwable.addSuppressed] through reflection; does nothing where the method is missing. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Where the method was not found the call is skipped, so the exception is lost without any
        // error.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)

    }

    /** Creates the [IntSource] implementation to use. */
    open fun createStrategy(): IntSource {
        return ThreadLocalRandomSource()
    }
}
