/*
 * Holds a precompiled pattern that matches a literal dot.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class DotPatterns {
    public static final Pattern DOT_SPLITTER = Pattern.compile("\\.");
}
