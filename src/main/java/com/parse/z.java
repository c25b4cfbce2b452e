/*
 * Wraps an offline store, an object, a string and a database handle in a Continuation, so that a
 * finished Task can pass them, along with itself, to one of two static helpers picked by the
 * constructor's int.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class z implements Continuation {
    // Selects which of the two continuations runs.
    public final int a;
    public final OfflineStore b;
    public final ParseObject c;
    public final String d;
    public final ParseSQLiteDatabase e;

    public z(OfflineStore offlineStore, ParseObject parseObject, String str, ParseSQLiteDatabase parseSQLiteDatabase, int i) {
        this.a = i;
        this.b = offlineStore;
        this.c = parseObject;
        this.d = str;
        this.e = parseSQLiteDatabase;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        // Only 0 reaches OfflineQueryLogic.j; every other value, negative ones included, falls
        // through to OfflineStore.e0, with the same four fields and the task passed to either
        // helper.
        switch (this.a) {
            case 0:
                return OfflineQueryLogic.j(this.b, this.c, this.d, this.e, task);
            default:
                return OfflineStore.e0(this.b, this.c, this.d, this.e, task);
        }
    }
}
