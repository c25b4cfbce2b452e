package unnamed

import com.rb.rocketbook.store.model.room.RoomUUIDS
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Column converters of the Room store: dates as UTC ISO-8601 text, id lists as comma-separated
 * UUID text.
 */
object DateConverter {
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun toString(date: Date): String = format().format(date)

    @JvmStatic
    fun fromString(text: String): Date = format().parse(text)!!
}

object RoomUUIDSConverter {
    @JvmStatic
    fun toString(ids: RoomUUIDS): String = ids.joinToString(",")

    @JvmStatic
    fun fromString(text: String?): RoomUUIDS? = text?.let {
        RoomUUIDS(if (it.isEmpty()) emptyList() else it.split(",").map(UUID::fromString))
    }
}
