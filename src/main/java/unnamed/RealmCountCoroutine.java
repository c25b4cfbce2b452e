/*
 * Packs ten suspend lambda bodies into one class, picking the body by caseIndex. create copies the
 * lambda with the same caseIndex and stores the call argument as receiver; invoke runs create and
 * then invokeSuspend. Cases 1–8 query all RealmDocument, RealmPage or RealmTag objects from a
 * RealmScope, returning an ID list, a count or the raw results. Case 0 tests a PositionedBase, and
 * the last case logs a message. No body suspends, so each finishes in one invokeSuspend call.
 */
package unnamed;

import com.rb.rocketbook.store.model.realm.RealmDocument;
import com.rb.rocketbook.store.model.realm.RealmPage;
import com.rb.rocketbook.store.model.realm.RealmTag;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RealmCountCoroutine extends SuspendLambda implements Function2 {
    /**
     * The argument handed to create. Its type depends on caseIndex: PositionedBase for 0, String
     * for 9, RealmScope otherwise.
     */
    public Object receiver;
    /**
     * Selects the body in create, invoke and invokeSuspend; fixed per instance.
     */
    public final int caseIndex;

    /**
     * Arity 2 matches Function2: the receiver plus the continuation.
     */
    public RealmCountCoroutine(int arity, Continuation continuation, int caseIndex) {
        super(arity, continuation);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (this.caseIndex) {
            case 0:
                RealmCountCoroutine realmStateKt = new RealmCountCoroutine(2, completion, 0);
                realmStateKt.receiver = obj;
                return realmStateKt;
            case 1:
                RealmCountCoroutine realmStateKt2 = new RealmCountCoroutine(2, completion, 1);
                realmStateKt2.receiver = obj;
                return realmStateKt2;
            case 2:
                RealmCountCoroutine realmStateKt3 = new RealmCountCoroutine(2, completion, 2);
                realmStateKt3.receiver = obj;
                return realmStateKt3;
            case 3:
                RealmCountCoroutine realmStateKt4 = new RealmCountCoroutine(2, completion, 3);
                realmStateKt4.receiver = obj;
                return realmStateKt4;
            case 4:
                RealmCountCoroutine realmStateKt5 = new RealmCountCoroutine(2, completion, 4);
                realmStateKt5.receiver = obj;
                return realmStateKt5;
            case 5:
                RealmCountCoroutine realmStateKt6 = new RealmCountCoroutine(2, completion, 5);
                realmStateKt6.receiver = obj;
                return realmStateKt6;
            case 6:
                RealmCountCoroutine realmStateKt7 = new RealmCountCoroutine(2, completion, 6);
                realmStateKt7.receiver = obj;
                return realmStateKt7;
            case 7:
                RealmCountCoroutine realmStateKt8 = new RealmCountCoroutine(2, completion, 7);
                realmStateKt8.receiver = obj;
                return realmStateKt8;
            case 8:
                RealmCountCoroutine realmStateKt9 = new RealmCountCoroutine(2, completion, 8);
                realmStateKt9.receiver = obj;
                return realmStateKt9;
            // Any index other than 0–8 becomes 9, so an out-of-range value always maps to the
            // logging body.
            default:
                RealmCountCoroutine realmStateKt10 = new RealmCountCoroutine(2, completion, 9);
                realmStateKt10.receiver = obj;
                return realmStateKt10;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.caseIndex) {
            case 0:
                return ((RealmCountCoroutine) create((PositionedBase) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((RealmCountCoroutine) create((RealmScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((RealmCountCoroutine) create((String) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.caseIndex) {
            case 0:
                xq1.s0(result);
                // Returns true unless the receiver is a ThrowableWrapper.
                return Boolean.valueOf(!(((PositionedBase) this.receiver) instanceof ThrowableWrapper));
            case 1:
                RealmScope realmGroups = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr = new Object[0];
                // TRUEPREDICATE matches every object, and the empty argument array means the query
                // takes no parameters.
                RealmResultList documents = realmGroups.query(nf7.a.b(RealmDocument.class), "TRUEPREDICATE", Arrays.copyOf(objArr, objArr.length)).findAll();
                // The capacity comes from CollectionSizeUtils, falling back to 10 as passed, and
                // only presizes the list.
                ArrayList documentIds = new ArrayList<>(CollectionSizeUtils.collectionSizeOrDefault(documents, 10));
                ResultIterator documentIterator = new ResultIterator(documents, 0);
                while (documentIterator.hasNext()) {
                    // Each stored ID is converted to a java.util.UUID, so callers get plain UUIDs
                    // in result order.
                    documentIds.add(AndroidCompatUtils.toJavaUuid(((RealmDocument) documentIterator.next()).getId()));
                }
                return documentIds;
            case 2:
                RealmScope realmGroups2 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr2 = new Object[0];
                // Counts on the database side and boxes the result as a Long, e.g. 0 for an empty
                // table.
                return new Long(realmGroups2.query(nf7.a.b(RealmDocument.class), "TRUEPREDICATE", Arrays.copyOf(objArr2, objArr2.length)).count().findValue().longValue());
            case 3:
                RealmScope realmGroups3 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr3 = new Object[0];
                // Returns the live query results rather than copying them.
                return realmGroups3.query(nf7.a.b(RealmDocument.class), "TRUEPREDICATE", Arrays.copyOf(objArr3, objArr3.length)).findAll();
            case 4:
                RealmScope realmGroups4 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr4 = new Object[0];
                RealmResultList pages = realmGroups4.query(nf7.a.b(RealmPage.class), "TRUEPREDICATE", Arrays.copyOf(objArr4, objArr4.length)).findAll();
                ArrayList pageIds = new ArrayList<>(CollectionSizeUtils.collectionSizeOrDefault(pages, 10));
                ResultIterator pageIterator = new ResultIterator(pages, 0);
                while (pageIterator.hasNext()) {
                    pageIds.add(AndroidCompatUtils.toJavaUuid(((RealmPage) pageIterator.next()).getId()));
                }
                // Same shape as case 1, but over RealmPage IDs.
                return pageIds;
            case 5:
                RealmScope realmGroups5 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr5 = new Object[0];
                return new Long(realmGroups5.query(nf7.a.b(RealmPage.class), "TRUEPREDICATE", Arrays.copyOf(objArr5, objArr5.length)).count().findValue().longValue());
            case 6:
                RealmScope realmGroups6 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr6 = new Object[0];
                return realmGroups6.query(nf7.a.b(RealmPage.class), "TRUEPREDICATE", Arrays.copyOf(objArr6, objArr6.length)).findAll();
            case 7:
                RealmScope realmGroups7 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr7 = new Object[0];
                return new Long(realmGroups7.query(nf7.a.b(RealmTag.class), "TRUEPREDICATE", Arrays.copyOf(objArr7, objArr7.length)).count().findValue().longValue());
            case 8:
                RealmScope realmGroups8 = (RealmScope) this.receiver;
                xq1.s0(result);
                Object[] objArr8 = new Object[0];
                return realmGroups8.query(nf7.a.b(RealmTag.class), "TRUEPREDICATE", Arrays.copyOf(objArr8, objArr8.length)).findAll();
            default:
                xq1.s0(result);
                // The receiver here is the error text passed in, logged under the FirebaseSessions
                // tag; the result is always Unit.
                LogUtils.logWithTag("Error failed to fetch the remote configs: ", (String) this.receiver, "FirebaseSessions");
                return Unit.INSTANCE;
        }
    }
}
