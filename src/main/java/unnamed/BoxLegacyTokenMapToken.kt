/*
 * Captures Map<String, BoxLegacyToken> so Gson can deserialize the generic map.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.store.DestinationMigration

class BoxLegacyTokenMapToken : TypeToken<Map<String, DestinationMigration.BoxLegacyToken>>()
