/*
 * Pairs a name with a list of entries, both stored exactly as passed. DEFAULT_FLAGS is a fixed
 * zero constant.
 */
package unnamed;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class NamedEntries {

    public static final int DEFAULT_FLAGS = 0;

    public final String name;
    public final List entries;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public NamedEntries(String name, List entries) {
        this.name = name;
        this.entries = entries;
    }
}
