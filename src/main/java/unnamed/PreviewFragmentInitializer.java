/*
 * Builder that passes the given initializer straight to ProtoBuilderBase and adds nothing more.
 */
package unnamed;

public final class PreviewFragmentInitializer extends ProtoBuilderBase {

    public PreviewFragmentInitializer(androidx.datastore.preferences.protobuf.e homeInitializer) {
        super(homeInitializer);
    }
}
