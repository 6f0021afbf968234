/*
 * Builds random strings and character arrays from fixed alphabets, drawing every index from one
 * shared SecureRandom.
 */
package app.util

import java.security.SecureRandom

class RandomUtils {

    companion object {

        private const val alphanumericString: String = "0123456789abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        private const val symbolString: String = alphanumericString + "#\$!*"

        private val secureRandom = SecureRandom()

        /**
         * Each character is picked independently and uniformly from the 62 alphanumerics; a length
         * of zero or less gives an empty string.
         */
        fun randomAlphanumeric(length: Int): String {
            var string = ""
            for (i in 0 until length) {
                string += alphanumericString[secureRandom.nextInt(alphanumericString.length)]
            }
            return string
        }

        /**
         * The length is uniform over 32 to 63, because nextInt(32) returns 0 to 31; the characters
         * come from the 66-character symbol alphabet.
         */
        fun randomPassword(): CharArray {
            val length = secureRandom.nextInt(32) + 32
            val arr = CharArray(length)
            for (i in 0 until length) {
                arr[i] = symbolString[secureRandom.nextInt(symbolString.length)]
            }
            return arr
        }
    }
}
