/*
 * An internal TypeHolder typed for Any, adding no members of its own.
 */
package unnamed

internal class ObjectTypeAdapter : TypeHolder<Any>()
