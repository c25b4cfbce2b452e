/*
 * Marker interface: adds nothing to MarkerBase, only a distinct type.
 */
package unnamed

interface SimpleMarker : MarkerBase
