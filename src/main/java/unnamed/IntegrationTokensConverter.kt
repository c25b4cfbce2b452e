package unnamed

import com.rb.rocketbook.model.serverResponses.IntegrationTokens
import com.google.gson.reflect.TypeToken

/**
 * This class adds no members, so all of its behaviour is inherited from TypeToken.
 */
class IntegrationTokensConverter : TypeToken<IntegrationTokens>()
