/*
 * Subclasses TypeHolder so its Set<Any> type argument stays in the generic supertype.
 */
package unnamed

class ObjectSetType2 : TypeHolder<Set<Any>>()
