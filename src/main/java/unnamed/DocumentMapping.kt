/*
 * Turns input lists into Document lists, one output for each input and in input order. Each
 * conversion is delegated to CodecHelpers for stored records or to FirestoreDocumentRepository for
 * pairs.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.realm.RealmDocument

object DocumentMapping {
	suspend fun loadDocuments(
		session: RealmSession,
		location: Location,
		function: (RealmDocument) -> Document,
		list: List<RealmDocument>
	): List<Document> {
		val result = ArrayList<Document>(CollectionUtils2.sizeOrDefault(list, 10))
		for (item in list) {
			// Every record is loaded with the same session, location and function, one after
			// another in list order, and an empty input list returns an empty result.
			result.add(CodecHelpers.loadAppObjects(session, item, location, function))
		}
		return result
	}

	suspend fun buildDocuments(
		repository: FirestoreDocumentRepository,
		list: List<BooleanPair>,
		function: suspend (List<Document>) -> Document,
		mapper: NameComparator
	): List<Document> {
		val result = ArrayList<Document>(CollectionUtils2.sizeOrDefault(list, 10))
		for (pair in list) {
			// Adapts the plain mapper to the suspending form the repository expects.
			val suspendMapper: suspend (List<Document>) -> Any? = { l ->
				mapper.invoke(l)
			}
			// A new wrapper is made for each pair, and each built document is added before the
			// next pair is handled.
			result.add(FirestoreDocumentRepository.buildDocument(repository, pair, suspendMapper, function))
		}
		return result
	}
}
