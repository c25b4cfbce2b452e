/*
 * Runs one fixed operation, chosen by the kind given at construction, on the stored string. Most
 * kinds take a LookupResult and prepare one SQL statement on the workspec, workname, worktag, tag,
 * WorkProgress, SystemIdInfo or dependency tables. They bind the string as parameter 1, step the
 * statement and return Unit, a changed-row count, a list, one mapped row or null. Kinds 4 and 5
 * take an XmlWriter and write XML elements around the string, and kind 0 combines an input string
 * with it. The input is cast to the type its branch expects, and any throwable leaves through
 * rethrow unchanged.
 */
package unnamed;

import com.rb.rocketbook.store.model.room.RoomTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.xmlpull.v1.XmlSerializer;

/**
 * The roles of the merged WorkDatabaseQuery whose classes do not compile yet, moved here verbatim
 * (all kinds but 1); they go back when their classes compile.
 *
 * One function per kind, bound to a single string argument. Kinds 0 to 19 are explicit; any other
 * kind falls to the default, which deletes worktag rows. Every statement is closed in a finally,
 * even when reading throws.
 */
public final class WorkDatabaseQueryPendingRoles implements Function1 {

    /**
     * Chooses the branch of invoke; it is fixed at construction, so one instance runs the same
     * operation on every call.
     */
    public final int kind;
    /**
     * Bound as SQL parameter 1 by the statement branches, written as text or an attribute value by
     * the XML branches, and combined with the input by kind 0; it is not checked for null when
     * stored.
     */
    public final String argument;

    /**
     * Takes the argument first and the kind second, the reverse of the field order: (id, 17) gives
     * a function that deletes the workspec row with that id.
     */
    public WorkDatabaseQueryPendingRoles(String str, int i) {
        this.kind = i;
        this.argument = str;
    }

    /**
     * obj is cast to the type the kind's branch expects; a mismatched type throws
     * ClassCastException, which the catch below passes on unchanged.
     */
    @Override
    public final Object invoke(Object obj) {
        // One try covers every branch, so a throw anywhere reaches the catch after that branch's
        // finally has run.
        try {
            String str;
            String str3 = this.argument;
            switch (this.kind) {
                case 0:
                    String str4 = (String) obj;
                    // Calling getClass() on a null input throws NullPointerException, so null is
                    // rejected here before any other work; each branch below opens with the same
                    // check.
                    str4.getClass();
                    // With argument "ab", a standalone "xyz" is returned as is because it is not
                    // shorter, a standalone "x" gives "ab", and equal lengths give the input; an
                    // input for which isStandalone is false gives "ab" followed by it, e.g.
                    // "abxyz".
                    if (StringChecks.isStandalone(str4)) {
                        if (str4.length() < str3.length()) {
                            str = str3;
                        } else {
                            str = str4;
                        }
                    } else {
                        str = str3.concat(str4);
                    }
                    return str;
                case 2:
                    LookupResult lookupResult = (LookupResult) obj;
                    lookupResult.getClass();
                    // isDone steps the statement, which carries out the delete; its result is not
                    // used, since a DELETE yields no rows.
                    SqliteStatement statement = lookupResult.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        statement.bindText(1, str3);
                        statement.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                case 3:
                    LookupResult lookupResult2 = (LookupResult) obj;
                    lookupResult2.getClass();
                    // Only the first matching row is read; further tag rows with the same value
                    // are ignored.
                    SqliteStatement statement2 = lookupResult2.prepare("SELECT * FROM tag WHERE value = ?");
                    try {
                        statement2.bindText(1, str3);
                        // Positions are taken by name from the SELECT * result, so the mapping
                        // does not depend on the table's column order.
                        int columnIndexOrThrow = ProtoJsonUtils.getColumnIndexOrThrow(statement2, "id");
                        int columnIndexOrThrow2 = ProtoJsonUtils.getColumnIndexOrThrow(statement2, "value");
                        // isDone answers true when a row was reached; with no matching row the
                        // branch returns null.
                        if (statement2.isDone()) {
                            String text = statement2.getText(columnIndexOrThrow);
                            text.getClass();
                            // The id column holds a UUID as text; UUID.fromString throws
                            // IllegalArgumentException on a malformed value, which leaves through
                            // the catch after the statement is closed.
                            UUID fromString = UUID.fromString(text);
                            fromString.getClass();
                            obj = new RoomTag(fromString, statement2.getText(columnIndexOrThrow2));
                        } else {
                            obj = null;
                        }
                        return obj;
                    } finally {
                        statement2.close();
                    }
                case 4:
                    // Writes a w:rPr element through writeElement, then a w:t element holding the
                    // argument as text.
                    XmlWriter writer = (XmlWriter) obj;
                    writer.getClass();
                    writer.writeElement("w:rPr", new String[]{"w:rtl"}, new LambdaTest(19));
                    XmlSerializer xmlSerializer = writer.serializer;
                    // Start and end tags are paired through try/finally, so the serializer's open
                    // elements stay balanced even if the attribute or text throws.
                    xmlSerializer.startTag((String) null, "w:t");
                    try {
                        // The attribute must come right after startTag and before any text, as
                        // XmlSerializer rejects attributes once content is written;
                        // xml:space="preserve" keeps leading and trailing spaces of the argument.
                        writer.attribute("xml:space", "preserve");
                        // A null argument throws NullPointerException here, after w:t is opened;
                        // the finally still closes it.
                        str3.getClass();
                        xmlSerializer.text(str3);
                    } finally {
                        xmlSerializer.endTag((String) null, "w:t");
                    }
                    return Unit.INSTANCE;
                case 5:
                    XmlWriter writer2 = (XmlWriter) obj;
                    writer2.getClass();
                    XmlSerializer xmlSerializer2 = writer2.serializer;
                    // Writes two sibling elements, a:blip carrying r:embed set to the argument and
                    // an id written by longAttribute, then a:stretch holding an empty a:fillRect;
                    // each is closed in its own finally before the next opens.
                    xmlSerializer2.startTag((String) null, "a:blip");
                    try {
                        writer2.attribute("r:embed", str3);
                        writer2.longAttribute(0L, "id");
                    } finally {
                        xmlSerializer2.endTag((String) null, "a:blip");
                    }
                    xmlSerializer2.startTag((String) null, "a:stretch");
                    try {
                        XmlWriter.emptyTag(writer2, "a:fillRect");
                    } finally {
                        xmlSerializer2.endTag((String) null, "a:stretch");
                    }
                    return Unit.INSTANCE;
                case 6:
                    LookupResult lookupResult3 = (LookupResult) obj;
                    lookupResult3.getClass();
                    // Collects every name of the work spec in query order; no match gives an empty
                    // list, not null.
                    SqliteStatement statement3 = lookupResult3.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        statement3.bindText(1, str3);
                        ArrayList arrayList = new ArrayList();
                        // Each isDone call steps to the next row and answers false once the rows
                        // run out, which ends the loop.
                        while (statement3.isDone()) {
                            arrayList.add(statement3.getText(0));
                        }
                        return arrayList;
                    } finally {
                        statement3.close();
                    }
                case 7:
                    LookupResult lookupResult4 = (LookupResult) obj;
                    lookupResult4.getClass();
                    // Deletes the WorkProgress rows of the work spec; the single step carries out
                    // the delete.
                    SqliteStatement statement4 = lookupResult4.prepare("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        statement4.bindText(1, str3);
                        statement4.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        statement4.close();
                    }
                case 8:
                    LookupResult lookupResult5 = (LookupResult) obj;
                    lookupResult5.getClass();
                    // Maps the whole workspec row of the id into a WorkBlock, or gives null when
                    // no row matches.
                    SqliteStatement statement5 = lookupResult5.prepare("SELECT * FROM workspec WHERE id=?");
                    try {
                        statement5.bindText(1, str3);
                        // All 33 column positions are looked up by name before the first step, so
                        // the reads below do not depend on column order.
                        int columnIndexOrThrow3 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "id");
                        int columnIndexOrThrow4 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "state");
                        int columnIndexOrThrow5 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "worker_class_name");
                        int columnIndexOrThrow6 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "input_merger_class_name");
                        int columnIndexOrThrow7 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "input");
                        int columnIndexOrThrow8 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "output");
                        int columnIndexOrThrow9 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "initial_delay");
                        int columnIndexOrThrow10 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "interval_duration");
                        int columnIndexOrThrow11 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "flex_duration");
                        int columnIndexOrThrow12 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "run_attempt_count");
                        int columnIndexOrThrow13 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "backoff_policy");
                        int columnIndexOrThrow14 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "backoff_delay_duration");
                        int columnIndexOrThrow15 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "last_enqueue_time");
                        int columnIndexOrThrow16 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "minimum_retention_duration");
                        int columnIndexOrThrow17 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "schedule_requested_at");
                        int columnIndexOrThrow18 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "run_in_foreground");
                        int columnIndexOrThrow19 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "out_of_quota_policy");
                        int columnIndexOrThrow20 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "period_count");
                        int columnIndexOrThrow21 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "generation");
                        int columnIndexOrThrow22 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "next_schedule_time_override");
                        int columnIndexOrThrow23 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "next_schedule_time_override_generation");
                        int columnIndexOrThrow24 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "stop_reason");
                        int columnIndexOrThrow25 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "trace_tag");
                        int columnIndexOrThrow26 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "backoff_on_system_interruptions");
                        int columnIndexOrThrow27 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "required_network_type");
                        int columnIndexOrThrow28 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "required_network_request");
                        int columnIndexOrThrow29 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "requires_charging");
                        int columnIndexOrThrow30 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "requires_device_idle");
                        int columnIndexOrThrow31 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "requires_battery_not_low");
                        int columnIndexOrThrow32 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "requires_storage_not_low");
                        int columnIndexOrThrow33 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "trigger_content_update_delay");
                        int columnIndexOrThrow34 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "trigger_max_content_delay");
                        int columnIndexOrThrow35 = ProtoJsonUtils.getColumnIndexOrThrow(statement5, "content_uri_triggers");
                        if (statement5.isDone()) {
                            String text2 = statement5.getText(columnIndexOrThrow3);
                            // state, backoff_policy, out_of_quota_policy and required_network_type
                            // are stored as integers, read with getLong, narrowed to int and
                            // mapped by the matching BigNumber converter.
                            WorkState workState = BigNumber.toWorkState((int) statement5.getLong(columnIndexOrThrow4));
                            String text3 = statement5.getText(columnIndexOrThrow5);
                            String text4 = statement5.getText(columnIndexOrThrow6);
                            byte[] inputBlob = statement5.getBlob(columnIndexOrThrow7);
                            DataMap emptyData = DataMap.EMPTY;
                            // The input and output blobs are rebuilt into DataMap values by
                            // AssetsHolder.fromByteArray.
                            DataMap input = AssetsHolder.fromByteArray(inputBlob);
                            DataMap output = AssetsHolder.fromByteArray(statement5.getBlob(columnIndexOrThrow8));
                            long j = statement5.getLong(columnIndexOrThrow9);
                            long j2 = statement5.getLong(columnIndexOrThrow10);
                            long j3 = statement5.getLong(columnIndexOrThrow11);
                            // Counters come back as long and are narrowed with (int), which keeps
                            // only the low 32 bits of a larger value.
                            int i = (int) statement5.getLong(columnIndexOrThrow12);
                            BackoffPolicy backoffPolicy = BigNumber.toBackoffPolicy((int) statement5.getLong(columnIndexOrThrow13));
                            long j4 = statement5.getLong(columnIndexOrThrow14);
                            long j5 = statement5.getLong(columnIndexOrThrow15);
                            long j6 = statement5.getLong(columnIndexOrThrow16);
                            long j7 = statement5.getLong(columnIndexOrThrow17);
                            // Flags are stored as integers and any nonzero value reads as true, so
                            // 1 gives true and 0 gives false; the four requires_ columns below
                            // follow the same rule.
                            boolean z = ((int) statement5.getLong(columnIndexOrThrow18)) != 0;
                            ExpeditedWorkPolicy outOfQuotaPolicy = BigNumber.toOutOfQuotaPolicy((int) statement5.getLong(columnIndexOrThrow19));
                            int i2 = (int) statement5.getLong(columnIndexOrThrow20);
                            int i3 = (int) statement5.getLong(columnIndexOrThrow21);
                            long j8 = statement5.getLong(columnIndexOrThrow22);
                            int i4 = (int) statement5.getLong(columnIndexOrThrow23);
                            int i5 = (int) statement5.getLong(columnIndexOrThrow24);
                            String traceTag;
                            // trace_tag is the only text column checked for NULL; a NULL stays
                            // null instead of going through getText.
                            if (statement5.isNull(columnIndexOrThrow25)) {
                                traceTag = null;
                            } else {
                                traceTag = statement5.getText(columnIndexOrThrow25);
                            }
                            Integer num = null;
                            // This column has three outcomes: NULL gives null, 0 gives FALSE, and
                            // any other integer, such as 1, gives TRUE.
                            if (!statement5.isNull(columnIndexOrThrow26)) {
                                num = Integer.valueOf((int) statement5.getLong(columnIndexOrThrow26));
                            }
                            Boolean backoffOnSystemInterruptions = num != null ? Boolean.valueOf(num.intValue() != 0) : null;
                            RequiredNetworkType networkType = BigNumber.toNetworkType((int) statement5.getLong(columnIndexOrThrow27));
                            // The network request and the content URI triggers are stored as blobs
                            // and rebuilt by BigNumber's deserializers.
                            NetworkRequestSpec networkRequest = BigNumber.deserializeNetworkRequest(statement5.getBlob(columnIndexOrThrow28));
                            boolean z1 = ((int) statement5.getLong(columnIndexOrThrow29)) != 0;
                            boolean z2 = ((int) statement5.getLong(columnIndexOrThrow30)) != 0;
                            boolean z3 = ((int) statement5.getLong(columnIndexOrThrow31)) != 0;
                            boolean z4 = ((int) statement5.getLong(columnIndexOrThrow32)) != 0;
                            long j9 = statement5.getLong(columnIndexOrThrow33);
                            long j10 = statement5.getLong(columnIndexOrThrow34);
                            LinkedHashSet uriTriggers = BigNumber.deserializeUriSet(statement5.getBlob(columnIndexOrThrow35));
                            // The nine constraint values are gathered into WorkConstraints first,
                            // which WorkBlock then takes in the position right after
                            // flex_duration.
                            WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, z1, z2, z3, z4, j9, j10, uriTriggers);
                            // Arguments are positional and many neighbours share a type, such as
                            // the runs of long and int values, so swapping two of them still
                            // compiles but stores values in the wrong fields.
                            obj = new WorkBlock(text2, workState, text3, text4, input, output, j, j2, j3, constraints, i, backoffPolicy, j4, j5, j6, j7, z, outOfQuotaPolicy, i2, i3, j8, i4, i5, traceTag, backoffOnSystemInterruptions);
                        } else {
                            obj = null;
                        }
                        return obj;
                    } finally {
                        statement5.close();
                    }
                case 9:
                    LookupResult lookupResult6 = (LookupResult) obj;
                    lookupResult6.getClass();
                    // Returns the state of the id, or null both when no row matches and when the
                    // state column is NULL.
                    SqliteStatement statement6 = lookupResult6.prepare("SELECT state FROM workspec WHERE id=?");
                    try {
                        statement6.bindText(1, str3);
                        if (statement6.isDone() && !statement6.isNull(0)) {
                            return BigNumber.toWorkState((int) statement6.getLong(0));
                        }
                        return null;
                    } finally {
                        statement6.close();
                    }
                case 10:
                    LookupResult lookupResult7 = (LookupResult) obj;
                    lookupResult7.getClass();
                    // Lists the ids of specs carrying the argument as a name whose state is none
                    // of 2, 3 or 5; because the name table is only used in the IN subquery, a spec
                    // with several matching name rows still appears once.
                    SqliteStatement statement7 = lookupResult7.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        statement7.bindText(1, str3);
                        ArrayList arrayList2 = new ArrayList();
                        while (statement7.isDone()) {
                            arrayList2.add(statement7.getText(0));
                        }
                        return arrayList2;
                    } finally {
                        statement7.close();
                    }
                case 11:
                    LookupResult lookupResult8 = (LookupResult) obj;
                    lookupResult8.getClass();
                    // Both assignments see the row as it was before the UPDATE, so the CASE tests
                    // the old state: a row in state 1 gets stop_reason 1, any other gets -256, and
                    // both end in state 5.
                    SqliteStatement statement8 = lookupResult8.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
                    try {
                        statement8.bindText(1, str3);
                        statement8.isDone();
                        // Returns the number of rows the statement changed, read through
                        // changedRowCount after stepping, so 0 means no workspec has the id.
                        return Integer.valueOf(ProtocolUtil.changedRowCount(lookupResult8));
                    } finally {
                        statement8.close();
                    }
                case 12:
                    LookupResult lookupResult9 = (LookupResult) obj;
                    lookupResult9.getClass();
                    // Works like kind 10 but matches through worktag by tag instead of workname by
                    // name.
                    SqliteStatement statement9 = lookupResult9.prepare("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        statement9.bindText(1, str3);
                        ArrayList arrayList3 = new ArrayList();
                        while (statement9.isDone()) {
                            arrayList3.add(statement9.getText(0));
                        }
                        return arrayList3;
                    } finally {
                        statement9.close();
                    }
                case 13:
                    LookupResult lookupResult10 = (LookupResult) obj;
                    lookupResult10.getClass();
                    // Sets the attempt count back to 0 and returns the changed-row count, as kind
                    // 11 does.
                    SqliteStatement statement10 = lookupResult10.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
                    try {
                        statement10.bindText(1, str3);
                        statement10.isDone();
                        return Integer.valueOf(ProtocolUtil.changedRowCount(lookupResult10));
                    } finally {
                        statement10.close();
                    }
                case 14:
                    LookupResult lookupResult11 = (LookupResult) obj;
                    lookupResult11.getClass();
                    // Adds one to period_count; unlike kinds 13 and 16 it returns Unit, not a
                    // count.
                    SqliteStatement statement11 = lookupResult11.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
                    try {
                        statement11.bindText(1, str3);
                        statement11.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        statement11.close();
                    }
                case 15:
                    LookupResult lookupResult12 = (LookupResult) obj;
                    lookupResult12.getClass();
                    // Reads the output blob of every prerequisite listed for the spec in the
                    // dependency table, each rebuilt into a DataMap; a spec with no prerequisites
                    // gives an empty list.
                    SqliteStatement statement12 = lookupResult12.prepare("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
                    try {
                        statement12.bindText(1, str3);
                        ArrayList arrayList4 = new ArrayList();
                        while (statement12.isDone()) {
                            byte[] outputBlob = statement12.getBlob(0);
                            DataMap dataMap = DataMap.EMPTY;
                            arrayList4.add(AssetsHolder.fromByteArray(outputBlob));
                        }
                        return arrayList4;
                    } finally {
                        statement12.close();
                    }
                case 16:
                    LookupResult lookupResult13 = (LookupResult) obj;
                    lookupResult13.getClass();
                    // Adds one to run_attempt_count, so 2 becomes 3, and returns the changed-row
                    // count.
                    SqliteStatement statement13 = lookupResult13.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                    try {
                        statement13.bindText(1, str3);
                        statement13.isDone();
                        return Integer.valueOf(ProtocolUtil.changedRowCount(lookupResult13));
                    } finally {
                        statement13.close();
                    }
                case 17:
                    LookupResult lookupResult14 = (LookupResult) obj;
                    lookupResult14.getClass();
                    // This statement touches only the workspec table; the worktag, WorkProgress
                    // and SystemIdInfo rows of the spec are deleted by the default, kind 7 and
                    // kind 2.
                    SqliteStatement statement14 = lookupResult14.prepare("DELETE FROM workspec WHERE id=?");
                    try {
                        statement14.bindText(1, str3);
                        statement14.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        statement14.close();
                    }
                case 18:
                    LookupResult lookupResult15 = (LookupResult) obj;
                    lookupResult15.getClass();
                    // Unlike kind 10, no state is filtered out: every spec carrying the name is
                    // returned, each as an IdAndState with its id and mapped state.
                    SqliteStatement statement15 = lookupResult15.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        statement15.bindText(1, str3);
                        ArrayList arrayList5 = new ArrayList();
                        while (statement15.isDone()) {
                            String text5 = statement15.getText(0);
                            WorkState workState2 = BigNumber.toWorkState((int) statement15.getLong(1));
                            // A null id throws NullPointerException here, after the state has
                            // already been read.
                            text5.getClass();
                            IdAndState idAndState = new IdAndState();
                            idAndState.id = text5;
                            idAndState.state = workState2;
                            arrayList5.add(idAndState);
                        }
                        return arrayList5;
                    } finally {
                        statement15.close();
                    }
                case 19:
                    LookupResult lookupResult16 = (LookupResult) obj;
                    lookupResult16.getClass();
                    // DISTINCT makes each tag appear once even when the spec has repeated worktag
                    // rows.
                    SqliteStatement statement16 = lookupResult16.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
                    try {
                        statement16.bindText(1, str3);
                        ArrayList arrayList6 = new ArrayList();
                        while (statement16.isDone()) {
                            arrayList6.add(statement16.getText(0));
                        }
                        return arrayList6;
                    } finally {
                        statement16.close();
                    }
                default:
                    // Reached by kind 1 and by any kind outside 0 to 19; deletes every worktag row
                    // of the work spec.
                    LookupResult lookupResult17 = (LookupResult) obj;
                    lookupResult17.getClass();
                    SqliteStatement statement17 = lookupResult17.prepare("DELETE FROM worktag WHERE work_spec_id=?");
                    try {
                        statement17.bindText(1, str3);
                        statement17.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        statement17.close();
                    }
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw in front of it tells the compiler this path ends,
            // so invoke needs no return after the catch.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions (e.g. from the XML serializer) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable, checked or not, propagates as it is; at the call site T is taken as
        // RuntimeException, so invoke needs no throws clause.
        throw (T) th;
    }
}
