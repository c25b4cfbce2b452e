package unnamed

import com.rb.rocketbook.manager.ExperimentsManager
import com.google.gson.reflect.TypeToken

/**
 * Specialises TypeToken for ExperimentsManager.Experiments values.
 */
class ExperimentsSetting : TypeToken<ExperimentsManager.Experiments>()
