/*
 * Clears cached state for the keys of every required and non-required file location, in the
 * primary and secondary stores of store.configStore. It first filters both stores by the combined
 * key set, then deletes files in both directories that match FilePredicate(18). It then removes
 * required-location keys from the primary preferences and refreshes. Finally it sweeps both
 * stores' preferences with one shared MutableHolder, repeats the primary removal, and refreshes
 * again.
 */
package unnamed

import com.rb.rocketbook.store.model.Location

internal class ClearCachesLambda(private val store: DestinationStore) {
    suspend operator fun invoke() {
        with(store.configStore) {
            val preIdsToClear = store.keysFor(*Location.requiredFilesLocations)
            val postIdsToClear = store.keysFor(*Location.nonRequiredFilesLocations)
            val allKeysToClear = postIdsToClear + preIdsToClear
            val fileSetAction = KeyFilter.of(allKeysToClear)
            // The primary store is filtered only while the cleaning flag is set; the secondary
            // store is always filtered.
            if (store.cleaning.get()) {
                editPrimary(FilterAction(fileSetAction, 5))
            }
            editSecondary(FilterAction(fileSetAction, 6))

            val filterHandler = FileDirtyHandler(1, preIdsToClear)

            // Creating each directory first means the listing runs on a directory that exists.
            FileUtils2.createDirectories(primaryDir)
            val primaryFiles = FileUtils2.listFiles(primaryDir, 4)
            FileUtils2.createDirectories(secondaryDir)
            val secondaryFiles = FileUtils2.listFiles(secondaryDir, 4)
            val filteredDiscardedFiles =
                sequenceOf(primaryFiles.asSequence(), secondaryFiles.asSequence()).flatten()
                    .filter(FilePredicate(18))
            filteredDiscardedFiles.forEach {
                FileUtils2.deleteRecursively(it)
            }

            val sharedPrefs = primaryPreferences()
            // Only keys of required locations are removed here; keys of non-required locations
            // stay in these preferences.
            val keysToDelete = PrefsUtils.keysOf(sharedPrefs).filter { it in preIdsToClear }
            val editor = sharedPrefs.edit()
            for (key in keysToDelete) {
                editor.remove(key)
            }
            // commit writes synchronously, so the removals are stored before refresh runs.
            editor.commit()

            refresh()

            val sharedRef = MutableHolder()
            val primaryKeys = PrefsUtils.keysOf(primaryPreferences())
            val secondaryKeys = PrefsUtils.keysOf(lazySecondaryPreferences.value)
            // Both sweeps receive the same sharedRef, so anything the first sweep records is
            // visible to the second.
            editPrimary(PreferenceSweep(preIdsToClear, this, primaryKeys, sharedRef, 1))
            editSecondary(PreferenceSweep(filterHandler, this, secondaryKeys, sharedRef, 2))

            val remainingPrefs = primaryPreferences()
            // This removal runs after the sweeps, so required-location keys present at this point
            // are deleted before the final refresh.
            val remainingKeysToDelete = PrefsUtils.keysOf(remainingPrefs).filter { it in preIdsToClear }
            val remainingEditor = remainingPrefs.edit()
            for (key in remainingKeysToDelete) {
                remainingEditor.remove(key)
            }
            remainingEditor.commit()

            refresh()
        }
    }
}
