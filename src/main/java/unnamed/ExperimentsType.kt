/*
 * Fixes TypeHolder's type argument to Experiments in a named, instantiable subclass.
 */
package unnamed

import com.rb.rocketbook.manager.ExperimentsManager.Experiments

public class ExperimentsType : TypeHolder<Experiments>()
