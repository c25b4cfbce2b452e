package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a dialog-id field whose value is kept in the saved instance state (read by reflection).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InstanceState {
}
