/*
 * Runs one suspending call on a ParseObject as a resumable coroutine body; mode picks the call,
 * uo7.d0 for 0 and uo7.h0 for any other value. invoke uses create to build a fresh instance with
 * the same parseObject and mode, then starts it with invokeSuspend(Unit). On each resume, label
 * tells the body whether the call has already been issued.
 */
package unnamed

import com.parse.ParseObject

/** @suppress */
class ParseObjectContinuation(
    val parseObject: ParseObject,
    completion: yj1?,
    val mode: Int
) : nw8(2, completion), Function2<hl1, yj1, Any?> {
    /**
     * 0 before the call is issued and 1 after it; any other value goes to the branch that passes a
     * message to vg.p and returns null.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        when (mode) {
            0 -> {
                when (label) {
                    0 -> {
                        xq1.s0(result)
                        label = 1
                        // label is set to 1 before the call, so when the suspended call later
                        // resumes this object, branch 1 runs and returns Unit instead of issuing
                        // the call again.
                        if (uo7.d0(parseObject, this) === il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                    }
                    1 -> xq1.s0(result)
                    else -> {
                        vg.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        xq1.s0(result)
                        label = 1
                        if (uo7.h0(parseObject, this) === il1.COROUTINE_SUSPENDED) return il1.COROUTINE_SUSPENDED
                    }
                    1 -> xq1.s0(result)
                    else -> {
                        vg.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }

    override fun create(value: Any?, completion: yj1): yj1 {
        when (mode) {
            0 -> {
                return ParseObjectContinuation(parseObject, completion, 0)
            }
            else -> {
                return ParseObjectContinuation(parseObject, completion, 1)
            }
        }
    }

    override fun invoke(p1: hl1, p2: yj1): Any? {
        when (mode) {
            0 -> {
                return (create(p1, p2) as ParseObjectContinuation).invokeSuspend(
                    Unit)
            }
            else -> {
                return (create(p1, p2) as ParseObjectContinuation).invokeSuspend(
                    Unit)
            }
        }
    }
}
