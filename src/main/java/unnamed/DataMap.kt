/*
 * Wraps a private HashMap from string keys to values. Its typed lookups return null for a missing
 * key or a value of the wrong type. Equality and hashing compare array values by content, not by
 * identity. Both public constructors copy the source map, so later changes to that map do not
 * reach the DataMap.
 */
package unnamed

import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects

/**
 * A generic map of key-value pairs of basic types or arrays of those types.
 */
class DataMap private constructor(private val values: HashMap<String, Any?>) {

    constructor(other: DataMap) : this(HashMap<String, Any?>(other.values))
    constructor(map: LinkedHashMap<String, Any?>) : this(HashMap<String, Any?>(map))

    fun getString(key: String) : String? {
        val value = values[key]
        return if (value is String) value else null
    }

    /**
     * Returns null unless the value is an array, and each element is cast to String, so any null
     * or non-String element makes the cast throw.
     */
    fun getStringArray(key: String) : Array<String>? {
        val value = values[key]
        return if (value is Array<*>) {
            Array(value.size) { value[it] as String }
        } else {
            null
        }
    }

    fun hasString(key: String) : Boolean {
        val value = values[key]
        return value != null && value is String
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false

        val dataMap = other as DataMap
        val values = values
        val otherValues = dataMap.values

        // Once the key sets match, a null read from either map is a stored null, not a missing
        // key.
        if (values.keys != otherValues.keys)
            return false

        for (key in values.keys) {
            val o = values[key]
            val otherO = otherValues[key]
            if (o != null && otherO != null) {
                // Arrays, nested ones included, are compared element by element, and every other
                // value falls through to equals below.
                if (o is Array<*> && otherO is Array<*>) {
                    if (!(o contentDeepEquals otherO))
                        return false
                    continue
                }
            }

            if (o != otherO)
                return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        for (entry in values)
        {
            val value = entry.value

            // entry.hashCode is the key hash xor the value hash, so array entries keep that shape
            // with a content hash. Summing the entries makes the result independent of iteration
            // order.
            result += if (value is Array<*>) {
                Objects.hashCode(entry.key) xor Arrays.deepHashCode(value)
            } else {
                entry.hashCode()
            }
        }

        return result * 31
    }

    override fun toString() : String {
        return "Data {${values.entries.joinToString { property -> property.toString() } }}"
    }

    companion object {
        /**
         * Shared empty instance, passed to validateData when the companion is initialized.
         */
        @JvmField
        val EMPTY : DataMap = DataMap(LinkedHashMap<String, Any?>()).also(::validateData)
    }
}
