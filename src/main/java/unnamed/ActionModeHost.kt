package unnamed

import java.security.MessageDigest

/**
 * R8-merged helper class. Only the role PasscodeManager calls is written: the passcode hash
 * (SHA-256 of the passcode followed by its salt) and the encoding of bytes as digits of a radix.
 */
class ActionModeHost {
    companion object {
        /** Each byte as two digits of the radix (16: lower case hex). */
        @JvmStatic
        fun encode(radix: Int, bytes: ByteArray): String =
            bytes.joinToString("") { (it.toInt() and 0xff).toString(radix).padStart(2, '0') }

        @JvmStatic
        fun hashWithSalt(value: String, salt: String): String =
            encode(16, MessageDigest.getInstance("SHA-256").digest((value + salt).toByteArray()))
    }
}
