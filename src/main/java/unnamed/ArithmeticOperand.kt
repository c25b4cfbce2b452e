package unnamed

/** The supertype of BigNumber; nothing calls a member of it. */
interface ArithmeticOperand
