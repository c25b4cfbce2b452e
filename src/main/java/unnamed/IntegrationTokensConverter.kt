package unnamed

import com.rb.rocketbook.model.serverResponses.IntegrationTokens
import com.google.gson.reflect.TypeToken as fh9

/**
 * This class adds no members, so all of its behaviour is inherited from fh9.
 */
class IntegrationTokensConverter : fh9<IntegrationTokens>()
