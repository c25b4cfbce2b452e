/*
 * Saved state for a suspension of SyncWorker.syncItem: the fields hold values kept across the
 * suspension. When resumed, invokeSuspend records the result, sets the label's sign bit and
 * re-enters syncItem with this same object.
 */
package com.rb.rocketbook.service.work;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import unnamed.PathNode;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncWorkerContinuation extends ContinuationImpl {
    public final SyncWorker worker;
    public SyncWorker.SyncInfo job;
    public Function1 callback;
    public PathNode node;
    public Object result;
    public int label;

    public SyncWorkerContinuation(SyncWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.worker.syncItem(null, null, null, null, this);
    }
}
