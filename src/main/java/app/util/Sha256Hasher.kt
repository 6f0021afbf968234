package app.util

import java.security.MessageDigest

class Sha256Hasher {

    companion object {

        /**
         * Uppercase digits, so the output is uppercase hex.
         */
        private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

        ///////////////////////////////////////////////////////////////////////////
        // Hash Functions
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Hash the input String with the given MessageDigest algorithm
         *
         * @param algorithm The algorithm string to be used
         * @param input The input to be hashed
         *
         * @return The hex representation of the hashed input
         */
        private fun digest(algorithm: String, input: String): String? {
            val md = MessageDigest.getInstance(algorithm)
            // Input is encoded as UTF-8, so the same text always gives the same hash.
            val bytes = md.digest(input.toByteArray(Charsets.UTF_8))
            return toHex(bytes)
        }

        /**
         * Hash the input String with SHA256
         *
         * @param input The input to be hashed
         *
         * @return The hex representation of the SHA256 hashed input
         */
        fun sha256(input: String): String? {
            // A SHA-256 digest is 32 bytes, so the result is 64 hex characters.
            return digest("SHA-256", input)
        }

        private fun toHex(bytes: ByteArray): String {
            // Each byte becomes exactly two characters.
            val lt = bytes.size * 2
            val resultString = StringBuilder(lt)
            for (b in bytes) {
                // A negative byte is sign-extended by toInt(); masking with 15 keeps only the high
                // nibble. Example: byte 0xAF gives 'A'.
                resultString.append(HEX_DIGITS[b.toInt() shr 4 and 15])
                // The low nibble; for 0xAF this gives 'F'.
                resultString.append(HEX_DIGITS[b.toInt() and 15])
            }
            return resultString.toString()
        }

    }

}
