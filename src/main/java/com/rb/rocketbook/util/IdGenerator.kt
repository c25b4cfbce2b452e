package com.rb.rocketbook.util

/**
 * Short random names for the folders and files that a send works in (the e-mail's cache folder and
 * request file, the upload folders, the keys of the stored upload lists): letters and digits.
 */
object IdGenerator {
    private val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')

    @JvmStatic
    @JvmOverloads
    fun newId(length: Int = 3): String = (1..length).map { chars.random() }.joinToString("")
}
