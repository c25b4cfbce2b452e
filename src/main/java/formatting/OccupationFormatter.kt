package formatting

import com.google.gson.Gson
import com.rb.rocketbook.profile.OccupationDetails

/**
 * The stored form of the occupation answers: their JSON.
 */
object OccupationFormatter {
    fun format(details: OccupationDetails): String? = Gson().toJson(details)
}
