/*
 * Bundles settings, an item list, a policy and a label into one immutable holder; the list is
 * stored as the very reference passed in.
 */
package unnamed;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ServiceConfig {
    /**
     * Always zero, set once in the static block.
     */
    public static final int DEFAULT_FLAGS;

    public final String label;
    public final ServicePolicy policy;

    public final ServiceSettings settings;

    public final List items;

    static {
        DEFAULT_FLAGS = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public ServiceConfig(ServiceSettings settings, List items, ServicePolicy policy, String label) {
        this.settings = settings;
        this.items = items;
        this.policy = policy;
        this.label = label;
    }
}
