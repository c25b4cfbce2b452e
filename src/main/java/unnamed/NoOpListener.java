/*
 * Implements three ListenerBase callbacks with empty bodies, so rotation, policy-change and
 * index-removal events are all ignored.
 */
package unnamed;

public final class NoOpListener extends ListenerBase {
    @Override
    public final void onCropRotated(int i, CropRotation rotation) {
    }

    @Override
    public final void onPolicyChanged(int i, RealmCompactionPolicy realmCompactionPolicy) {
    }

    @Override
    public final void onIndexRemoved(int i) {
    }
}
