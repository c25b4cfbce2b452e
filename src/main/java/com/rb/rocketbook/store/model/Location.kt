/*
 * Classifies storage locations by three flags, and companion helpers build location arrays either
 * by filtering on those flags or from fixed lists.
 */
package com.rb.rocketbook.store.model

enum class Location(
    val requiresFiles: Boolean = true,
    val isLoose: Boolean = false,
    val isSync: Boolean = false
) {
    /**
     * REMOTE is the only entry with requiresFiles false and isSync true, so
     * getNonRequiredFilesLocations currently returns just REMOTE.
     */
    REMOTE(requiresFiles = false, isSync = true),
    LOCAL,
    LOOSE_ROCKETBOOK(isLoose = true),
    LOOSE_BEACONS(isLoose = true),
    LOOSE_SNAPCAST(isLoose = true),
    LOOSE_MERGE(isLoose = true);

    companion object {
        fun getAll() = entries.toTypedArray()
        fun getLooseLocations() = entries.filter { it.isLoose }.toTypedArray()
        /**
         * This is a fixed list, not a filter, so the loose LOOSE_SNAPCAST and LOOSE_MERGE are
         * excluded.
         */
        fun getLoosePagesLocations() = arrayOf(LOOSE_ROCKETBOOK, LOOSE_BEACONS)
        fun getRequiredFilesLocations() = entries.filter { it.requiresFiles }.toTypedArray()
        fun getNonRequiredFilesLocations() = entries.filter { !it.requiresFiles }.toTypedArray()
        fun getNormalLocations() = arrayOf(REMOTE, LOCAL)
    }
}
