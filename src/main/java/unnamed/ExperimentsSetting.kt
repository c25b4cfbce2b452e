package unnamed

import com.rb.rocketbook.manager.ExperimentsManager

/**
 * Specialises fh9 for ExperimentsManager.Experiments values.
 */
class ExperimentsSetting : fh9<ExperimentsManager.Experiments>()
