/*
 * Runs one of several database or bundle operations chosen by kind, as a Kotlin function applied
 * to the argument of invoke. For kinds 0 to 3 and any other kind but 4, the argument is a
 * LookupResult: message is prepared as a statement, and each UUID in uuids is bound in order. The
 * statement is then read into a list of RoomDocument (kind 0) or RoomPage (kind 3), or called once
 * with Unit returned. Kind 4 instead writes message and a flag into a BundleFactory's bundle. Each
 * prepared statement is closed before its branch returns or throws.
 */
package unnamed;

import android.os.BaseBundle;

import com.rb.rocketbook.store.model.room.RoomDocument;
import com.rb.rocketbook.store.model.room.RoomOCRInfo;
import com.rb.rocketbook.store.model.room.RoomPage;
import com.rb.rocketbook.store.model.room.RoomUUIDS;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DatabaseTask implements Function1 {

    /**
     * Selects the branch of invoke and therefore the argument it needs: a LookupResult for every
     * kind except 4, which takes a BundleFactory.
     */
    public final int kind;
    /**
     * SQL text prepared as the statement for the database kinds; for kind 4 it is the text stored
     * under "message".
     */
    public final String message;
    /**
     * UUIDs bound as statement parameters in list order; kind 4 only checks whether the list is
     * empty.
     */
    public final List uuids;

    public DatabaseTask(int kind, List list, String str) {
        this.kind = kind;
        this.message = str;
        this.uuids = list;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int i = this.kind;
            // Parameter indexes start at 1, so with uuids [a, b] the loop binds a to parameter 1
            // and b to parameter 2; the statement needs one parameter per UUID, in this order.
            int i2 = 1;
            List list = this.uuids;
            String str = this.message;
            switch (i) {
                case 0:
                    // A null argument passes the cast but throws NullPointerException at getClass,
                    // before prepare is called; a non-LookupResult throws ClassCastException.
                    LookupResult supportSQLiteDatabase = (LookupResult) obj;
                    supportSQLiteDatabase.getClass();
                    SqliteStatement compileStatement = supportSQLiteDatabase.prepare(str);
                    try {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            UUID uuid = (UUID) it.next();
                            // A null list element throws NullPointerException here, before
                            // anything is bound for it.
                            uuid.getClass();
                            String uuid2 = uuid.toString();
                            uuid2.getClass();
                            compileStatement.bindText(i2, uuid2);
                            i2++;
                        }
                        // Column positions are resolved by name once, before any row is read, so
                        // every row below is read through these fixed indexes.
                        int columnIndexOrThrow = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "id");
                        int columnIndexOrThrow2 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "filename");
                        int columnIndexOrThrow3 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "pages");
                        int columnIndexOrThrow4 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "tags");
                        int columnIndexOrThrow5 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "created");
                        int columnIndexOrThrow6 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement, "updated");
                        ArrayList arrayList = new ArrayList();
                        // One RoomDocument is built per pass while isDone() returns true; if it
                        // returns false at once, an empty list is returned.
                        while (compileStatement.isDone()) {
                            String text = compileStatement.getText(columnIndexOrThrow);
                            text.getClass();
                            UUID fromString = UUID.fromString(text);
                            fromString.getClass();
                            String filename = compileStatement.getText(columnIndexOrThrow2);
                            String pagesText = compileStatement.getText(columnIndexOrThrow3);
                            UuidsConverter converter = UuidsConverter.INSTANCE;
                            RoomUUIDS pages = (RoomUUIDS) converter.fromString(pagesText);
                            // Pages and tags must convert to non-null RoomUUIDS; a row where
                            // either is null aborts the whole read with IllegalStateException, and
                            // the finally block still closes the statement.
                            if (pages == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL.");
                            }
                            RoomUUIDS tags = (RoomUUIDS) converter.fromString(compileStatement.getText(columnIndexOrThrow4));
                            if (tags == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL.");
                            }
                            // Whatever DateConverter returns for created and updated is stored as
                            // is, with no null check like the one on pages and tags.
                            Date created = DateConverter.fromString(compileStatement.getText(columnIndexOrThrow5));
                            Date updated = DateConverter.fromString(compileStatement.getText(columnIndexOrThrow6));
                            arrayList.add(new RoomDocument(fromString, filename, pages, tags, created, updated));
                        }
                        return arrayList;
                    } finally {
                        compileStatement.close();
                    }
                case 1:
                    LookupResult supportSQLiteDatabase2 = (LookupResult) obj;
                    supportSQLiteDatabase2.getClass();
                    SqliteStatement compileStatement2 = supportSQLiteDatabase2.prepare(str);
                    try {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            UUID uuid3 = (UUID) it2.next();
                            uuid3.getClass();
                            String uuid4 = uuid3.toString();
                            uuid4.getClass();
                            compileStatement2.bindText(i2, uuid4);
                            i2++;
                        }
                        // Called a single time with its result ignored; the branch returns Unit no
                        // matter what it reports.
                        compileStatement2.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        compileStatement2.close();
                    }
                // Same steps as kind 1: bind every UUID, call isDone() once, return Unit, close.
                case 2:
                    LookupResult supportSQLiteDatabase3 = (LookupResult) obj;
                    supportSQLiteDatabase3.getClass();
                    SqliteStatement compileStatement3 = supportSQLiteDatabase3.prepare(str);
                    try {
                        Iterator it3 = list.iterator();
                        while (it3.hasNext()) {
                            UUID uuid5 = (UUID) it3.next();
                            uuid5.getClass();
                            String uuid6 = uuid5.toString();
                            uuid6.getClass();
                            compileStatement3.bindText(i2, uuid6);
                            i2++;
                        }
                        compileStatement3.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        compileStatement3.close();
                    }
                case 3:
                    LookupResult supportSQLiteDatabase4 = (LookupResult) obj;
                    supportSQLiteDatabase4.getClass();
                    SqliteStatement compileStatement4 = supportSQLiteDatabase4.prepare(str);
                    // Declared outside the try because this case closes in a catch-and-rethrow and
                    // again after the loop instead of in a finally; either way the statement is
                    // closed once, on success or failure.
                    ArrayList arrayList2;
                    try {
                        Iterator it4 = list.iterator();
                        while (it4.hasNext()) {
                            UUID uuid7 = (UUID) it4.next();
                            uuid7.getClass();
                            String uuid8 = uuid7.toString();
                            uuid8.getClass();
                            compileStatement4.bindText(i2, uuid8);
                            i2++;
                        }
                        int columnIndexOrThrow7 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "id");
                        int columnIndexOrThrow8 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "filename");
                        int columnIndexOrThrow9 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "filter_id");
                        int columnIndexOrThrow10 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "rotation");
                        int columnIndexOrThrow11 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "metadata");
                        int columnIndexOrThrow12 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "created");
                        int columnIndexOrThrow13 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "updated");
                        int columnIndexOrThrow14 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "analytics");
                        int columnIndexOrThrow15 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "ocr_info_title");
                        int columnIndexOrThrow16 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "ocr_info_content");
                        int columnIndexOrThrow17 = ProtoJsonUtils.getColumnIndexOrThrow(compileStatement4, "ocr_info_tag");
                        arrayList2 = new ArrayList();
                        while (compileStatement4.isDone()) {
                            String text2 = compileStatement4.getText(columnIndexOrThrow7);
                            text2.getClass();
                            UUID fromString2 = UUID.fromString(text2);
                            fromString2.getClass();
                            // Rotation is read as a long and narrowed to int, so values outside
                            // the int range wrap. The three OCR columns are checked with isNull
                            // and become null in RoomOCRInfo. The other text columns are passed on
                            // as getText returns them.
                            arrayList2.add(new RoomPage(fromString2, compileStatement4.getText(columnIndexOrThrow8), compileStatement4.getText(columnIndexOrThrow9), (int) compileStatement4.getLong(columnIndexOrThrow10), new RoomOCRInfo(compileStatement4.isNull(columnIndexOrThrow15) ? null : compileStatement4.getText(columnIndexOrThrow15), compileStatement4.isNull(columnIndexOrThrow16) ? null : compileStatement4.getText(columnIndexOrThrow16), compileStatement4.isNull(columnIndexOrThrow17) ? null : compileStatement4.getText(columnIndexOrThrow17)), compileStatement4.getText(columnIndexOrThrow11), DateConverter.fromString(compileStatement4.getText(columnIndexOrThrow12)), DateConverter.fromString(compileStatement4.getText(columnIndexOrThrow13)), compileStatement4.getText(columnIndexOrThrow14)));
                        }
                    } catch (Throwable e) {
                        compileStatement4.close();
                        throw e;
                    }
                    compileStatement4.close();
                    return arrayList2;
                case 4:
                    BundleFactory bundleFactory = (BundleFactory) obj;
                    bundleFactory.getClass();
                    BaseBundle bundle = bundleFactory.bundle;
                    // The puts go into the factory's own bundle field, so they change the state of
                    // the BundleFactory that was passed in.
                    bundle.putString("message", str);
                    // showSent is true when at least one UUID was given and false for an empty
                    // list.
                    bundle.putBoolean("showSent", !list.isEmpty());
                    return Unit.INSTANCE;
                // Every kind not matched above, negatives included, lands here and behaves like
                // kinds 1 and 2.
                default:
                    LookupResult supportSQLiteDatabase5 = (LookupResult) obj;
                    supportSQLiteDatabase5.getClass();
                    SqliteStatement compileStatement5 = supportSQLiteDatabase5.prepare(str);
                    try {
                        Iterator it5 = list.iterator();
                        while (it5.hasNext()) {
                            UUID uuid9 = (UUID) it5.next();
                            uuid9.getClass();
                            String uuid10 = uuid9.toString();
                            uuid10.getClass();
                            compileStatement5.bindText(i2, uuid10);
                            i2++;
                        }
                        compileStatement5.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        compileStatement5.close();
                    }
            }
        } catch (Throwable undeclared) {
            // Any throwable from the branches, checked ones included, is rethrown unchanged rather
            // than wrapped, so callers see the original exception type.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
