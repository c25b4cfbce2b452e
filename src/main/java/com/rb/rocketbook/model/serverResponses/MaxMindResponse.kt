/*
 * Gson fills these nested types from the JSON response, with @SerializedName mapping snake_case
 * keys such as iso_code onto the properties. countryName walks country and then names, and returns
 * null when either is absent.
 */
package com.rb.rocketbook.model.serverResponses

import com.google.gson.annotations.SerializedName

// Location data returned by a MaxMind GeoIP lookup.
data class MaxMindResponse(
    val continent: Continent? = null,
    val country: Country? = null,
    val subdivisions: List<Subdivision>? = null,
) {

    val countryName: String? get() = country?.names?.en

    data class Continent(
        val code: String? = null,
        @SerializedName("geoname_id")
        val geonameId: Long = 0,
        val names: Names? = null
    )

    data class Country(
        @SerializedName("is_in_european_union")
        val isInEuropeanUnion: Boolean = false,
        @SerializedName("iso_code")
        val isoCode: String,
        val names: Names,
    )

    /**
     * Only the English name is kept; Gson ignores the other language keys in the JSON names
     * object.
     */
    data class Names(
        val en: String
    )

    data class Subdivision(
        @SerializedName("iso_code")
        val isoCode: String,
        val names: Names
    )

    data class City(
        val names: Names
    )
}
