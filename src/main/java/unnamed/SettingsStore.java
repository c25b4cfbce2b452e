/*
 * Runs single database operations against a StateFlowHolder by building one query object per call
 * and passing it to bl3.U. Writes pass the flags false and true; reads pass true and false and
 * return the result cast to the expected type.
 */
package unnamed;

import java.util.List;

public final class SettingsStore {
    public final StatementAdapter index;
    public final StateFlowHolder database;
    public final CharSequenceBase cache;

    public SettingsStore(StateFlowHolder entryStore) {
        this.database = entryStore;
        this.index = new StatementAdapter(8);
        this.cache = new CharSequenceBase(18);
    }


    public final void updateInt(int i, String str) {
        // getClass makes a null key fail before any query is built; every method here starts this
        // way.
        str.getClass();
        // updateInt and putInt give the same value and key to IntArgQuery, but through different
        // constructors.
        IntArgQuery fakeObject = new IntArgQuery(str, i, 1);
        bl3.U(database, false, true, fakeObject);
    }

    public final void putInt(int i, String str) {
        str.getClass();
        IntArgQuery fakeObject = new IntArgQuery(i, str);
        bl3.U(database, false, true, fakeObject);
    }

    public final void remove(String str) {
        str.getClass();
        WorkDatabaseQuery fakeLambda = new WorkDatabaseQuery(str, 17);
        bl3.U(database, false, true, fakeLambda);
    }

    public final void updateLong(long value, String token) {
        token.getClass();
        // The result must be a Number; its int value is read and dropped, so any other type fails
        // with ClassCastException.
        LongArgQuery fakeValue = new LongArgQuery(token, value, 0);
        ((Number) bl3.U(database, false, true, fakeValue)).intValue();
    }

    public final void putLong(long value, String token) {
        token.getClass();
        // Same query class as updateLong, with 1 instead of 0 as the last argument.
        LongArgQuery fakeValue = new LongArgQuery(token, value, 1);
        bl3.U(database, false, true, fakeValue);
    }

    public final void updateRecord(WorkState record, String key) {
        key.getClass();
        BackgroundActionFunction fakeFunction = new BackgroundActionFunction(record, key, 9);
        ((Number) bl3.U(database, false, true, fakeFunction)).intValue();
    }

    public final List findAll(String namespace) {
        namespace.getClass();
        // remove and the three lookups differ in the integer given to WorkDatabaseQuery; the
        // lookups also cast the result to their return type.
        WorkDatabaseQuery fakeVolley = new WorkDatabaseQuery(namespace, 18);
        return (List) bl3.U(database, true, false, fakeVolley);
    }

    public final WorkState findRecord(String key) {
        key.getClass();
        WorkDatabaseQuery fakeQuery = new WorkDatabaseQuery(key, 9);
        return (WorkState) bl3.U(database, true, false, fakeQuery);
    }

    public final WorkBlock findEntry(String key) {
        key.getClass();
        WorkDatabaseQuery fakeSearch = new WorkDatabaseQuery(key, 8);
        return (WorkBlock) bl3.U(database, true, false, fakeSearch);
    }
}
