/*
 * Wraps one task; both run methods invoke it identically.
 */
package unnamed

class SuspendBlockRunner(val block: SuspendTask) {
	suspend fun runPrimary() {
		block.invoke()
	}
	suspend fun runSecondary() {
		block.invoke()
	}
}
