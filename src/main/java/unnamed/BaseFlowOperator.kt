/*
 * Declares BaseFlowOperator as a GenericTypeHolder with a nullable Any type argument.
 */
package unnamed

class BaseFlowOperator : GenericTypeHolder<Any?>()
