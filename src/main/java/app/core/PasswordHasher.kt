package app.core

import c.a.a.a.a.d_2
import c.a.a.a.a.e_2
import c.a.a.a.a.g_2
import com.google.common.io.BaseEncoding
import g.a.a.a_2
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

object PasswordHasher {

    enum class HashAlgorithm(algorithmName: String, val iterations: Int) {
        BCRYPT("bcrypt", 12),
        PKDF2_SHA1("pbkdf2", 20_000),
        PKDF2_SHA256("pbkdf2_sha256", 20_000)
        ;

        /**
         * For example, PKDF2_SHA256 gives the prefix "pbkdf2_sha256$".
         */
        val prefix: String = algorithmName + "$"

        companion object
    }

    @JvmStatic
    fun hashPassword(alg: HashAlgorithm, pwd: String, cost: Int): String {
        return when (alg) {
            HashAlgorithm.BCRYPT -> {
                HashAlgorithm.BCRYPT.prefix + a_2.a( pwd, a_2.a(cost) )
            }
            // Only these two values reach Pbkdf2Engine, so digestName never hits its fail branch
            // from here.
            HashAlgorithm.PKDF2_SHA1, HashAlgorithm.PKDF2_SHA256 -> {
                val hasher = Pbkdf2Engine(alg, cost)
                hasher.b(pwd)
            }
        }
    }

    // formats as <prefix><iterations>$<salt>$<base64 derived key>
    private class SaltFormatter internal constructor(val algorithm: HashAlgorithm) : d_2 {

        private val encoder: BaseEncoding = BaseEncoding.base64()

        override fun a(params: e_2): String {
            return algorithm.prefix + params.d() + "$" + String(params.e(), Charsets.UTF_8) + "$" + encoder.encode(params.a())
        }
    }

    /**
     * BCRYPT throws AssertionError.
     */
    private fun digestName(alg: HashAlgorithm): String = when(alg) {
        HashAlgorithm.PKDF2_SHA1 -> "SHA1"
        HashAlgorithm.PKDF2_SHA256 -> "SHA256"
        else -> Checks.fail("unsupported algorithm")
    }

    /**
     * The MAC name is built as "Hmac" plus the digest, for example "HmacSHA256".
     */
    private class Pbkdf2Engine constructor(alg: HashAlgorithm, i: Int) : g_2(6, e_2(
            "Hmac"+digestName(alg), "UTF-8", null, i)
    ) {

        init {
            try {
                // The formatter is assigned before the SecureRandom lookup, so it is set even if
                // SHA1PRNG is unavailable.
                e = SaltFormatter(alg)
                d_4 = SecureRandom.getInstance("SHA1PRNG")
            }
            catch (e: NoSuchAlgorithmException) {
            }
        }

        /**
         * The salt is stored as base64 text, whose alphabet has no '$'. The '$'-separated output
         * stays splittable, and SaltFormatter decodes it back as UTF-8.
         */
        override fun b(): ByteArray {
            val bytes = super.b()
            val salt = BaseEncoding.base64().encode(bytes)
            return salt.toByteArray(Charsets.UTF_8)
        }
    }

}
