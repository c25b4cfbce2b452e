/*
 * Joins Map and MutableMapMarker into one type without adding members.
 */
package unnamed;

import java.util.Map;

public interface MutableRealmMap extends Map, MutableMapMarker {
}
