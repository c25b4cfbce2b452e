package unnamed

import com.rb.rocketbook.manager.ExperimentsManager
import com.google.gson.reflect.TypeToken as fh9

/**
 * Specialises fh9 for ExperimentsManager.Experiments values.
 */
class ExperimentsSetting : fh9<ExperimentsManager.Experiments>()
