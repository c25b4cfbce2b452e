/*
 * A Kotlin suspend lambda with two arguments, where caseIndex chooses one of nine bodies. The
 * coroutine runtime calls invoke, which builds a fresh instance with the same caseIndex through
 * create and runs invokeSuspend with Unit. invokeSuspend contains no suspension point, so each
 * call finishes at once. Some cases give back invokeSuspend's result; others return jo2.a.
 */
package unnamed;

import com.google.firebase.sessions.settings.SessionConfigs;
import com.google.firebase.sessions.settings.SessionConfigsSerializer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SessionSettingsContinuation extends SuspendLambda implements Function2 {
    public final int caseIndex;

    public SessionSettingsContinuation(int positionCount, Continuation completion, int caseIndex) {
        // positionCount is passed to SuspendLambda as the lambda's arity; create always passes 2.
        super(positionCount, completion);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is not stored; only caseIndex is carried over. Any index outside 0–7,
        // including negative ones, becomes 8.
        switch (caseIndex) {
            case 0:
                return new SessionSettingsContinuation(2, completion, 0);
            case 1:
                return new SessionSettingsContinuation(2, completion, 1);
            case 2:
                return new SessionSettingsContinuation(2, completion, 2);
            case 3:
                return new SessionSettingsContinuation(2, completion, 3);
            case 4:
                return new SessionSettingsContinuation(2, completion, 4);
            case 5:
                return new SessionSettingsContinuation(2, completion, 5);
            case 6:
                return new SessionSettingsContinuation(2, completion, 6);
            case 7:
                return new SessionSettingsContinuation(2, completion, 7);
            default:
                return new SessionSettingsContinuation(2, completion, 8);
        }
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // value1 must have the type its case casts to: a List for cases 0, 1 and 4–7,
        // SessionConfigs for 2, vb3 for 3 and hl1 otherwise. Any other type throws
        // ClassCastException.
        switch (caseIndex) {
            case 0:
                List value = (List) value1;
                SessionSettingsContinuation cont = (SessionSettingsContinuation) create(value, (Continuation) value2);
                Unit unit = Unit.INSTANCE;
                cont.invokeSuspend(unit);
                // Cases 0, 1 and 4–7 discard what invokeSuspend returned and answer jo2.a.
                return jo2.a;
            case 1:
                List list1 = (List) value1;
                ((SessionSettingsContinuation) create(list1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
                return jo2.a;
            case 2:
                SessionConfigs sessionConfigs = (SessionConfigs) value1;
                SessionSettingsContinuation cont2 = (SessionSettingsContinuation) create(sessionConfigs, (Continuation) value2);
                Unit unit2 = Unit.INSTANCE;
                // Cases 2, 3 and the default return invokeSuspend's own result.
                return cont2.invokeSuspend(unit2);
            case 3:
                vb3 cont3 = (vb3) value1;
                SessionSettingsContinuation cont4 = (SessionSettingsContinuation) create(cont3, (Continuation) value2);
                Unit unit3 = Unit.INSTANCE;
                return cont4.invokeSuspend(unit3);
            case 4:
                List list2 = (List) value1;
                ((SessionSettingsContinuation) create(list2, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
                return jo2.a;
            case 5:
                List list3 = (List) value1;
                ((SessionSettingsContinuation) create(list3, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
                return jo2.a;
            case 6:
                List list4 = (List) value1;
                ((SessionSettingsContinuation) create(list4, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
                return jo2.a;
            case 7:
                List list6 = (List) value1;
                ((SessionSettingsContinuation) create(list6, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
                return jo2.a;
            default:
                hl1 scope1 = (hl1) value1;
                return ((SessionSettingsContinuation) create(scope1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (caseIndex) {
            case 0:
                // Every case passes the incoming result to xq1.s0 before building its answer.
                xq1.s0(result);
                return jo2.a;
            case 1:
                xq1.s0(result);
                return jo2.a;
            case 2:
                xq1.s0(result);
                // The answer is the serializer's default SessionConfigs, whatever configs were
                // passed to invoke.
                return SessionConfigsSerializer.INSTANCE.getDefaultValue();
            case 3:
                xq1.s0(result);
                return Unit.INSTANCE;
            case 4:
                xq1.s0(result);
                return jo2.a;
            case 5:
                xq1.s0(result);
                return jo2.a;
            case 6:
                xq1.s0(result);
                return jo2.a;
            case 7:
                xq1.s0(result);
                return jo2.a;
            default:
                xq1.s0(result);
                String tag = TagHolder.tag;
                long threadId = Thread.currentThread().getId();
                // The answer wraps the id of the thread running this body.
                return new ThreadIdHolder(threadId);
        }
    }
}
