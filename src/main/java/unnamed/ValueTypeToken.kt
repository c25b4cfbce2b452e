/*
 * Type token capturing StoredValue for JSON deserialization.
 */
package unnamed

class ValueTypeToken : TypeToken<StoredValue>()
