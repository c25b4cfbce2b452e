/*
 * Fixes TypeHolder's type argument to List<String> in a named subclass.
 */
package unnamed

class StringListType : TypeHolder<List<String>>()
