@file:JvmName("DocumentStoreKt")

package unnamed

import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details

// The other functions of this file wait in DocumentStoreKtPendingRoles.kt until the store members
// they name compile.

@JvmOverloads
fun getDestination(
    dataSource: DestinationStore,
    name: String = "Default",
    destinationType: String = "Email",
    config: Details = Details()
): Destination {
    return dataSource.createDestination(name, destinationType, config)
}

