/*
 * Runtime-retained annotation whose single value is a lifecycle event, so reflection can read it.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentKey {

    Lifecycle.Event value();
}
