package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Tag

/**
 * New metadata for a stored document (DestinationStore.applyMetadata): what is null stays as it is.
 */
data class DocumentUpdate(val filename: String?, val tags: List<Tag>?, val location: Location?)
