/*
 * Implements one Function1 whose behaviour is chosen by kind, with value as that branch's single
 * number. Kind 0 shrinks a Bitmap so that neither side exceeds value. Kinds 1 and 2 fill a
 * BundleFactory's bundle with dialog resource ids and use value as the message resource. Kind 3
 * tests whether a View's id equals value. Every other kind runs a SQL query on a LookupResult with
 * value bound as its parameter and maps each row to a WorkBlock. Any throwable from a branch
 * leaves invoke unwrapped through sneakyThrow.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchedFunction implements Function1 {
    /**
     * Selects the branch in invoke: 0, 1, 2 and 3 have their own cases, and any other number falls
     * through to the query branch.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: a maximum side length in pixels, a message string resource id,
     * a view id, or the number bound into the query's LIMIT.
     */
    public final int value;

    /**
     * Arguments come as (value, kind), the reverse of the field order, so swapping them at a call
     * site silently picks a different branch.
     */
    public SwitchedFunction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object object) {
        // Each branch casts the argument to the type it expects, so passing the wrong type raises
        // ClassCastException, which the catch below rethrows.
        try {
            switch(this.kind) {
                case 0:
                    Bitmap bitmap = (Bitmap)object;
                    bitmap.getClass();
                    // Keeps the aspect ratio while fitting the longer side to value, and integer
                    // division truncates. With value 100, 400x200 becomes 100x50, 200x400 becomes
                    // 50x100, 300x300 becomes 100x100, and 333x1000 gets width 100*333/1000 = 33.
                    // When both sides are already at most value, it asks for a scaled bitmap of
                    // the same size rather than enlarging.
                    return bitmap.getWidth() <= this.value && bitmap.getHeight() <= this.value ? Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true) : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() >= bitmap.getHeight() ? this.value : this.value * bitmap.getWidth() / bitmap.getHeight(), bitmap.getHeight() < bitmap.getWidth() ? this.value * bitmap.getHeight() / bitmap.getWidth() : this.value, true);
                case 1:
                {
                    object = (BundleFactory)object;
                    // Reading the static field makes sure the fragment class is initialized.
                    int retry = DestinationSettingsFragment.DEFAULT_CODE;
                    ((BundleFactory)object).getClass();
                    // Writes go straight into the factory's own bundle object, so the caller sees
                    // them after invoke returns Unit.
                    BaseBundle bundle = ((BundleFactory)object).bundle;
                    // The title and cancel labels are fixed destination-error strings; only the
                    // message resource varies, and it comes from value.
                    bundle.putInt("titleRes", R.string.destinations_error_dialog_title);
                    bundle.putInt("messageRes", this.value);
                    bundle.putInt("cancelRes", R.string.destinations_error_dialog_button);
                    return Unit.INSTANCE;
                }
                case 2:
                {
                    object = (BundleFactory)object;
                    // Reading the companion makes sure the activity class is initialized.
                    ScanActivityCompanion companion = ScanActivity.Companion;
                    ((BundleFactory)object).getClass();
                    Bundle bundle = ((BundleFactory)object).bundle;
                    // Same dialog keys as kind 1, but with a fixed video-capture title and with
                    // both confirm and cancel labels.
                    bundle.putInt("titleRes", R.string.video_capture_feedback_title);
                    bundle.putInt("messageRes", this.value);
                    long captureDuration = ScanActivity.VIDEO_CAPTURE_DURATION;
                    int durationDefault = DurationValues.DEFAULT;
                    // The capture duration is converted with TimeUnit2.SECONDS, narrowed to int,
                    // wrapped and turned into a list, which is stored under messageResArgs next to
                    // the message.
                    List<Integer> args = CollectionUtils.toList(ValueUtils.wrap((int)DurationValues.toLong(captureDuration, TimeUnit2.SECONDS)));
                    // putIntegerArrayList takes an ArrayList, so the list is copied into one.
                    bundle.putIntegerArrayList("messageResArgs", new ArrayList<>(args));
                    bundle.putInt("confirmRes", R.string.okay);
                    bundle.putInt("cancelRes", R.string.cancel);
                    return Unit.INSTANCE;
                }
                case 3:
                    object = (View)object;
                    ((View)object).getClass();
                    // Returns a Boolean that is true only for a view whose id equals value.
                    return ((View)object).getId() == this.value;
                default:
                    object = (LookupResult)object;
                    ((LookupResult)object).getClass();
                    // Picks rows with state 0 and schedule_requested_at -1, oldest
                    // last_enqueue_time first. The LIMIT is value minus the count of rows that
                    // already have a schedule_requested_at, no content URI triggers and a state
                    // outside 2, 3 and 5, with MAX flooring it at 0. With value 20 and 15 such
                    // rows the limit is 5; with 25 such rows it is 0 and no rows come back.
                    object = ((LookupResult)object).prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 ORDER BY last_enqueue_time LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))");
                    long limit = this.value;
                    // The try/finally closes the statement whether the rows are read fully or
                    // reading throws partway through.
                    try {
                        ((SqliteStatement)object).bindLong(1, limit);
                        // Every column index is resolved by name once before the loop so that each
                        // row is then read by position; the statement must expose every listed
                        // column.
                        int idColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "id");
                        int stateColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "state");
                        int workerClassNameColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "worker_class_name");
                        int inputMergerClassNameColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "input_merger_class_name");
                        int inputColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "input");
                        int outputColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "output");
                        int initialDelayColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "initial_delay");
                        int intervalDurationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "interval_duration");
                        int flexDurationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "flex_duration");
                        int runAttemptCountColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "run_attempt_count");
                        int backoffPolicyColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "backoff_policy");
                        int backoffDelayDurationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "backoff_delay_duration");
                        int lastEnqueueTimeColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "last_enqueue_time");
                        int minimumRetentionDurationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "minimum_retention_duration");
                        int scheduleRequestedAtColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "schedule_requested_at");
                        int runInForegroundColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "run_in_foreground");
                        int outOfQuotaPolicyColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "out_of_quota_policy");
                        int periodCountColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "period_count");
                        int generationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "generation");
                        int nextScheduleTimeOverrideColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "next_schedule_time_override_generation");
                        int stopReasonColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "stop_reason");
                        int traceTagColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "trace_tag");
                        int backoffOnSystemInterruptionsColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "backoff_on_system_interruptions");
                        int requiredNetworkTypeColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "required_network_type");
                        int requiredNetworkRequestColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "required_network_request");
                        int requiresChargingColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "requires_charging");
                        int requiresDeviceIdleColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "requires_device_idle");
                        int requiresBatteryNotLowColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "requires_battery_not_low");
                        int requiresStorageNotLowColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "requires_storage_not_low");
                        int triggerContentUpdateDelayColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "trigger_content_update_delay");
                        int triggerMaxContentDelayColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "trigger_max_content_delay");
                        int contentUriTriggersColumn = ProtoJsonUtils.getColumnIndexOrThrow((SqliteStatement)object, "content_uri_triggers");
                        ArrayList<WorkBlock> arrayList = new ArrayList<WorkBlock>();
                        // Each pass turns the current row into one WorkBlock and appends it,
                        // keeping the query's ordering.
                        while (((SqliteStatement)object).isDone()) {
                            String id = ((SqliteStatement)object).getText(idColumn);
                            // Integer-coded columns become WorkState, BackoffPolicy,
                            // ExpeditedWorkPolicy and NetworkType through the BigNumber
                            // converters.
                            WorkState state = BigNumber.toWorkState((int)((SqliteStatement)object).getLong(stateColumn));
                            String workerClassName = ((SqliteStatement)object).getText(workerClassNameColumn);
                            String inputMergerClassName = ((SqliteStatement)object).getText(inputMergerClassNameColumn);
                            byte[] inputBytes = ((SqliteStatement)object).getBlob(inputColumn);
                            DataMap emptyData = DataMap.EMPTY;
                            // The input and output blobs are each rebuilt into a DataMap by
                            // AssetsHolder.fromBytes.
                            DataMap input = AssetsHolder.fromBytes(inputBytes);
                            DataMap output = AssetsHolder.fromBytes(((SqliteStatement)object).getBlob(outputColumn));
                            long initialDelay = ((SqliteStatement)object).getLong(initialDelayColumn);
                            long intervalDuration = ((SqliteStatement)object).getLong(intervalDurationColumn);
                            long flexDuration = ((SqliteStatement)object).getLong(flexDurationColumn);
                            int runAttemptCount = (int)((SqliteStatement)object).getLong(runAttemptCountColumn);
                            BackoffPolicy backoffPolicy = BigNumber.toBackoffPolicy((int)((SqliteStatement)object).getLong(backoffPolicyColumn));
                            long backoffDelayDuration = ((SqliteStatement)object).getLong(backoffDelayDurationColumn);
                            long lastEnqueueTime = ((SqliteStatement)object).getLong(lastEnqueueTimeColumn);
                            long minimumRetentionDuration = ((SqliteStatement)object).getLong(minimumRetentionDurationColumn);
                            long scheduleRequestedAt = ((SqliteStatement)object).getLong(scheduleRequestedAtColumn);
                            // Integer flags become booleans by a nonzero test, so any value other
                            // than 0 counts as true.
                            boolean runInForeground = (int)((SqliteStatement)object).getLong(runInForegroundColumn) != 0;
                            ExpeditedWorkPolicy expeditedWorkPolicy = BigNumber.toExpeditedWorkPolicy((int)((SqliteStatement)object).getLong(outOfQuotaPolicyColumn));
                            int periodCount = (int)((SqliteStatement)object).getLong(periodCountColumn);
                            int generation = (int)((SqliteStatement)object).getLong(generationColumn);
                            long nextScheduleTimeOverride = ((SqliteStatement)object).getLong(nextScheduleTimeOverrideColumn);
                            int nextScheduleTimeOverrideGeneration = (int)((SqliteStatement)object).getLong(nextScheduleTimeOverrideGenerationColumn);
                            int stopReason = (int)((SqliteStatement)object).getLong(stopReasonColumn);
                            // trace_tag and backoff_on_system_interruptions are the only columns
                            // checked for SQL NULL, and both become Java null rather than a
                            // default.
                            String traceTag = !((SqliteStatement)object).isNull(traceTagColumn) ? ((SqliteStatement)object).getText(traceTagColumn) : null;
                            Integer backoffFlag = !((SqliteStatement)object).isNull(backoffOnSystemInterruptionsColumn) ? Integer.valueOf((int)((SqliteStatement)object).getLong(backoffOnSystemInterruptionsColumn)) : null;
                            // Three outcomes: NULL stays null, 0 gives false, and any other number
                            // gives true.
                            Boolean backoffOnSystemInterruptions = backoffFlag != null ? Boolean.valueOf(backoffFlag != 0) : null;
                            NetworkType networkType = BigNumber.toNetworkType((int)((SqliteStatement)object).getLong(requiredNetworkTypeColumn));
                            // The network request and content URI trigger columns are blobs
                            // decoded by BigNumber helpers.
                            NetworkRequestWrapper networkRequestWrapper = BigNumber.toNetworkRequest(((SqliteStatement)object).getBlob(requiredNetworkRequestColumn));
                            boolean requiresCharging = (int)((SqliteStatement)object).getLong(requiresChargingColumn) != 0;
                            boolean requiresDeviceIdle = (int)((SqliteStatement)object).getLong(requiresDeviceIdleColumn) != 0;
                            boolean requiresBatteryNotLow = (int)((SqliteStatement)object).getLong(requiresBatteryNotLowColumn) != 0;
                            boolean requiresStorageNotLow = (int)((SqliteStatement)object).getLong(requiresStorageNotLowColumn) != 0;
                            long triggerContentUpdateDelay = ((SqliteStatement)object).getLong(triggerContentUpdateDelayColumn);
                            long triggerMaxContentDelay = ((SqliteStatement)object).getLong(triggerMaxContentDelayColumn);
                            LinkedHashSet contentUriTriggers = BigNumber.toContentUriTriggers(((SqliteStatement)object).getBlob(contentUriTriggersColumn));
                            // The constraint columns are grouped into one WorkConstraints object
                            // that the WorkBlock carries.
                            WorkConstraints constraints = new WorkConstraints(networkRequestWrapper, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            arrayList.add(new WorkBlock(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, expeditedWorkPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                        // The list is empty when no row matches.
                        return arrayList;
                    }
                    finally {
                        ((SqliteStatement)object).close();
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, checked ones included, so callers see the
            // real failure type rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
