/*
 * Kotlin continuation frame for MediaHelper.checkDestinations; its fields hold that function's
 * locals across suspensions. invokeSuspend stores the resumed value, sets the sign bit of label,
 * and calls checkDestinations again with this frame and two null arguments.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public Context context;
    public int count;
    public int index;
    public int label;
    public LinkedHashMap map;
    public LinkedHashMap resultMap;
    public Iterator iterator;
    public final MediaHelper helper;
    public Object current;
    public Object result;

    public ContinuationState(MediaHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.helper.checkDestinations(null, null, this);
    }
}
