/*
 * Type token whose captured generic argument is Any, through TypeTokenBase.
 */
package unnamed

class ObjectTypeToken : TypeTokenBase<Any>()
