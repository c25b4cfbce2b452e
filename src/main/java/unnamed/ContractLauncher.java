/*
 * Launches a result contract through a ResultRegistry under a fixed key. launch2 looks up the
 * key's request code and marks the key as launched before handing off to the registry. unregister
 * releases the key through the same registry.
 */
package unnamed;

import java.util.ArrayList;

public final class ContractLauncher extends BaseLauncher {

    public final int kind;
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ContractLauncher(ResultRegistry registry, String key, ResultContract contract, int kind) {
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch2(Object input, TypedHolder2 options) {
        ResultContract currentContract = this.contract;
        ResultRegistry r = this.registry;
        String s = this.key;
        // launchedKeys is the registry's own list, so adding and removing here changes the
        // registry's state.
        ArrayList<String> b = r.launchedKeys;
        Object integer = r.keyToRequestCode.get(s);
        if (integer != null) {
            int requestCode = ((Number) integer).intValue();
            // The key is recorded before onLaunch so that it is already present while the launch
            // runs.
            b.add(s);

            try {
                r.onLaunch(requestCode, currentContract, input, options);
            } catch (Exception e) {
                // If onLaunch throws, the key is removed again and the exception is rethrown,
                // leaving launchedKeys as it was before the call.
                b.remove(s);
                throw e;
            }
        } else {
            // Reached when register never stored a request code for this key, or unregister
            // removed it.
            ErrorHelper.fail("Attempting to launch an unregistered ActivityResultLauncher with contract ",
                    currentContract,
                    " and input ",
                    input,
                    ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }


    public void unregister() {
        this.registry.unregister(key);
    }
}
