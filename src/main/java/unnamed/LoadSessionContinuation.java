/*
 * Continuation for FactoryHolder.loadSession. On resumption, invokeSuspend stores the result, sets
 * the sign bit of label and calls loadSession again with null and this continuation, so
 * loadSession receives the saved fields through this object.
 */
package unnamed;

import java.util.LinkedHashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSessionContinuation extends ContinuationImpl {
    public FactoryHolder holder;
    public SessionState state;
    public LinkedHashMap entries;
    public String key;
    public int index;
    public Object result;
    public int label;
    public final FactoryHolder owner;

    public LoadSessionContinuation(FactoryHolder factoryHolder, ContinuationRef completion) {
        super(completion);
        this.owner = factoryHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FactoryHolder.loadSession(this.owner, null, this);
    }
}
