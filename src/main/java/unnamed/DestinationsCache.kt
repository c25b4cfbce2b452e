/*
 * Declares a TypeToken subclass fixed to the DestinationsList type argument.
 */
package unnamed

class DestinationsCache : TypeToken<DestinationsList>()
