/*
 * Abstract base for three-argument Kotlin functions; subclasses supply invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class Function3Base implements Function3 {
}
