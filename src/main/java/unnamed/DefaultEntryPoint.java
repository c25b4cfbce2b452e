/*
 * BundleFactory variant built with the arguments 3 and null, with no added behavior.
 */
package unnamed;

public final class DefaultEntryPoint extends BundleFactory {

	public DefaultEntryPoint() {
		super(3, null);
	}
}
