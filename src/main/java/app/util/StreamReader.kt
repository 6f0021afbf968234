/*
 * Reads the whole stream into memory; use closes it even when reading throws.
 */
package app.util

import java.io.InputStream

/**
 * Reads a stream (e.g. a raw resource) to a UTF-8 string and closes it.
 */
object StreamReader {
    @JvmStatic
    fun readStream(input: InputStream): String = input.bufferedReader().use { it.readText() }
}
