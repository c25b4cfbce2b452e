/*
 * Passes the calculator array, flag and integer to CalculatorGroup and keeps the given
 * IntentLauncher as owner.
 */
package unnamed;

public final class IndexedPayload extends CalculatorGroup {

    public final IntentLauncher owner;

    public IndexedPayload(IntentLauncher layoutManager, FeatureRollout[] spanGroupIndexCalculators, boolean z, int i) {
        super(spanGroupIndexCalculators, z, i);
        this.owner = layoutManager;
    }
}
