package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the naming templates of the settings ("[year]-[month]-[day] [time]", "[page]") and cleans
 * file names and e-mail subjects. (Also called FilenameFormatter and FilenameValidator by callers.)
 * The cleaners put [replacement] where they drop a character (FilenameInputFilter passes "").
 */
object TemplateFormatter {

    /** Drops the characters that a file name can't hold. */
    @JvmStatic
    @JvmOverloads
    fun validFilename(name: String, replacement: String = ""): String = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), replacement)

    /** An e-mail subject is one line. */
    @JvmStatic
    @JvmOverloads
    fun validEmailSubject(subject: String, replacement: String = ""): String = subject.replace(Regex("\\p{Cntrl}"), replacement)

    /** The template with its date, time and page placeholders filled, then cleaned by [clean]. */
    @JvmStatic
    fun applyTemplate(date: Date, page: String, template: String, clean: (String) -> String): String {
        fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).format(date)
        return clean(
            template.replace("[year]", format("yyyy"))
                .replace("[month]", format("MM"))
                .replace("[day]", format("dd"))
                .replace("[time]", format("HH.mm"))
                .replace("[page]", page)
        )
    }

    /** A file name from the template for the given page number. */
    @JvmStatic
    fun applyPageTemplate(date: Date, page: Int, template: String): String =
        applyTemplate(date, page.toString(), template, ::validFilename)
}
