@file:JvmName("DocumentStoreKt")

package unnamed

import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import unnamed.DestinationStore as DataSource
import unnamed.DestinationStore as DocumentStore2

// The other functions of this file wait in DocumentStoreKtPendingRoles.kt until the store members
// they name compile.

@JvmOverloads
fun getDestination(
    dataSource: DataSource,
    name: String = "Default",
    destinationType: String = "Email",
    config: Details = Details()
): Destination {
    val documentStore = dataSource as DocumentStore2
    return documentStore.createDestination(name, destinationType, config)
}

