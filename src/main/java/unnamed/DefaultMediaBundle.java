/*
 * MediaBundle subclass that only forwards its tag binding and source.
 */
package unnamed;

public final class DefaultMediaBundle extends MediaBundle {
    public DefaultMediaBundle(TagBinding tagBinding, MediaBundleSource source) {
        super(tagBinding, source);
    }
}
