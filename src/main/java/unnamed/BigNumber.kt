package unnamed

import java.math.BigInteger

abstract class BigNumber(@JvmField val kind: Int) : ArithmeticOperand {

    abstract fun add(other: BigNumber): BigNumber

    abstract fun toInt(): Int

    abstract fun abs(): BigNumber

    abstract fun subtract(other: BigNumber): BigNumber

    abstract fun multiply(other: BigNumber): BigNumber

    abstract fun writeTo(out: OperandWriter)

    abstract fun negate(): BigNumber

    abstract fun toBigInteger(): BigInteger

    abstract fun encodeTo(first: OperandWriter, second: OperandWriter)

    open fun isZero(): Boolean {
        // The default goes through toBigInteger; subclasses may override it with cheaper checks.
        return toBigInteger().signum() == 0
    }

    open val isOne: Boolean
        get() = bitLength() == 1

    open fun bitLength(): Int {
        return toBigInteger().bitLength()
    }

    open fun writeOperands(
        xq: OperandWriter, collection: Collection<*>
    ) {
        xq.writeAll(collection)
    }

    // Kind 9 prints the value as lower case hex; every other kind uses the default representation.
    override fun toString(): String {
        return when (kind) {
            9 -> {
                toBigInteger().toString(16)
            }

            else -> {
                super.toString()
            }
        }
    }

    companion object {
        const val KIND_NONE: Int = 0

        @JvmStatic
        fun createPairFragment(firstValue: Int, secondValue: Int): ArgsFragment {
            val fragment = ArgsFragment()
            val args = BundleArgsSetter(firstValue, secondValue, 1)
            fragment.arguments = BundleFactory(null, args as BundleFactory.() -> Unit).build()
            return fragment
        }

    }
}
