/*
 * Abstract base for Kotlin zero-argument functions, leaving invoke to subclasses.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class ZeroArgFunction implements Function0 { }
