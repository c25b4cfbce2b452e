package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the naming templates of the settings screens ("PL [year]-[month]-[day] [time]", the e-mail
 * subject with [Filename]) and cleans names: the file-name template names the files of a scan
 * ([page] is the page number), the e-mail subject template the subject of an e-mailed scan.
 * Also the callers' FilenameFormatter (format) and FilenameValidator (validFilename).
 */
object TemplateFormatter {

    /** Characters that no file name may hold on the destinations' file systems. */
    private val invalidFilenameChars = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]")

    /** Line breaks and other control characters, which a mail subject can't hold. */
    private val invalidSubjectChars = Regex("\\p{Cntrl}")

    /** The name with every character a file name can't hold replaced by [replacement]. */
    @JvmStatic
    @JvmOverloads
    fun validFilename(name: String, replacement: String = ""): String =
        name.replace(invalidFilenameChars, replacement)

    /** The subject with every character a mail subject can't hold replaced by [replacement]. */
    @JvmStatic
    @JvmOverloads
    fun validEmailSubject(subject: String, replacement: String = ""): String =
        subject.replace(invalidSubjectChars, replacement)

    /**
     * The template with [year], [month], [day] and [time] set from [date], then cleaned by
     * [validator], whose second argument is [replacement]. Other text, [Filename] included, stays.
     */
    @JvmStatic
    fun applyTemplate(
        date: Date,
        replacement: String,
        template: String,
        validator: (String, String) -> String
    ): String {
        val filled = template
            .replace("[year]", SimpleDateFormat("yyyy", Locale.US).format(date))
            .replace("[month]", SimpleDateFormat("MM", Locale.US).format(date))
            .replace("[day]", SimpleDateFormat("dd", Locale.US).format(date))
            .replace("[time]", SimpleDateFormat("HH.mm.ss", Locale.US).format(date))
        return validator(filled, replacement)
    }

    /** A file name for page [page] of a scan made at [date]: the template filled, [page] included. */
    @JvmStatic
    fun applyPageTemplate(date: Date, page: Int, template: String): String =
        applyTemplate(date, "", template.replace("[page]", page.toString()), ::validFilename)
}
