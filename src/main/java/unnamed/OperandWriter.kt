package unnamed

/** Where BigNumber writes its operands (BigNumber.writeOperands). */
interface OperandWriter {
    fun writeAll(collection: Collection<*>)
}
