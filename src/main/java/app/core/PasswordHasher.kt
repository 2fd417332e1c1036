/*
 * Hashes passwords with BCrypt or with PBKDF2 over HMAC-SHA1 or HMAC-SHA256, producing one string
 * that starts with the algorithm's prefix. For PBKDF2, Pbkdf2Engine sets up the library with a
 * base64-text salt and with SaltFormatter, which writes and parses the prefix, iteration count,
 * salt and key separated by "$".
 */
package app.core

import de.rtner.security.auth.spi.PBKDF2Formatter
import de.rtner.security.auth.spi.PBKDF2Parameters
import de.rtner.security.auth.spi.SimplePBKDF2
import com.google.common.io.BaseEncoding
import org.mindrot.jbcrypt.BCrypt
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

object PasswordHasher {

    enum class HashAlgorithm(algorithmName: String, val iterations: Int) {
        BCRYPT("bcrypt", 12),
        PKDF2_SHA1("pbkdf2", 20_000),
        PKDF2_SHA256("pbkdf2_sha256", 20_000)
        ;

        /**
         * Example: PKDF2_SHA256 gives "pbkdf2_sha256$", so the prefix itself ends in the
         * separator.
         */
        val prefix: String = algorithmName + "$"

        companion object
    }

    @JvmStatic
    fun hashPassword(alg: HashAlgorithm, pwd: String, cost: Int): String {
        return when (alg) {
            HashAlgorithm.BCRYPT -> {
                HashAlgorithm.BCRYPT.prefix + BCrypt.hashpw( pwd, BCrypt.gensalt(cost) )
            }
            HashAlgorithm.PKDF2_SHA1, HashAlgorithm.PKDF2_SHA256 -> {
                val hasher = Pbkdf2Engine(alg, cost)
                hasher.deriveKeyFormatted(pwd)
            }
        }
    }

    // formats as <prefix><iterations>$<salt>$<base64 derived key>
    private class SaltFormatter internal constructor(val algorithm: HashAlgorithm) : PBKDF2Formatter {

        private val encoder: BaseEncoding = BaseEncoding.base64()

        override fun toString(params: PBKDF2Parameters): String {
            return algorithm.prefix + params.iterationCount + "$" + String(params.salt, Charsets.UTF_8) + "$" + encoder.encode(params.derivedKey)
        }

        /**
         * Reads back what toString wrote. As the library expects, false when read and true when
         * the text is not in that form.
         */
        override fun fromString(params: PBKDF2Parameters, s: String): Boolean {
            // Splitting after the prefix works because the base64 salt and key contain no "$",
            // which gives exactly three parts.
            val parts = s.removePrefix(algorithm.prefix).split("$")
            if (!s.startsWith(algorithm.prefix) || parts.size != 3) return true
            params.iterationCount = parts[0].toIntOrNull() ?: return true
            params.salt = parts[1].toByteArray(Charsets.UTF_8)
            params.derivedKey = encoder.decode(parts[2])
            return false
        }
    }

    /**
     * BCRYPT falls through to Checks.fail and an AssertionError; hashPassword routes BCRYPT
     * elsewhere, so only PBKDF2 values reach this function.
     */
    private fun digestName(alg: HashAlgorithm): String = when(alg) {
        HashAlgorithm.PKDF2_SHA1 -> "SHA1"
        HashAlgorithm.PKDF2_SHA256 -> "SHA256"
        else -> Checks.fail("unsupported algorithm")
    }

    private class Pbkdf2Engine constructor(alg: HashAlgorithm, i: Int) : SimplePBKDF2(6, PBKDF2Parameters(
            "Hmac"+digestName(alg), "UTF-8", null, i)
    ) {

        init {
            try {
                // formatter is assigned before the SecureRandom lookup, so a missing SHA1PRNG
                // skips only the assignment of the random source.
                formatter = SaltFormatter(alg)
                sr = SecureRandom.getInstance("SHA1PRNG")
            }
            catch (e: NoSuchAlgorithmException) {
            }
        }

        override fun generateSalt(): ByteArray {
            // Encoding the random bytes as base64 text keeps the salt printable and free of "$";
            // SaltFormatter stores these same UTF-8 bytes and reads them back.
            val bytes = super.generateSalt()
            val salt = BaseEncoding.base64().encode(bytes)
            return salt.toByteArray(Charsets.UTF_8)
        }
    }

}
