/*
 * Tracks per-user streak progress against a list of streak definitions, storing each user's
 * progress as one JSON file in a cloud bucket under progress/<objectId>. Reads go through
 * loadProgressList, which first awaits Clock.fetchProgress and then downloads the list;
 * getStreakProgress matches each definition to its record by id and resets records whose time
 * window has lapsed. A scan event runs increaseProgress on every pair and uploads only when
 * something advanced. Writes re-download the whole list, merge the changed records in, and upload
 * it back. The filter helpers snap calendars to day, week, month or year boundaries for both
 * checks.
 */
package com.rb.rocketbook.Streaks;

import androidx.annotation.NonNull;

import bolts.Task;

import com.google.gson.reflect.TypeToken;
import com.parse.ParseObject;
import com.rb.rocketbook.Core.CloudStorage;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Storage.HttpClient;
import com.rb.rocketbook.Utilities.Clock;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StreaksAPI
{
    private static final String TAG = "StreaksAPI";
    private static final String FIREBASE_STREAKS_BUCKET = "gs://streaks.example";
    private static final String STREAKS_FILE = "streaks.json";
    private static final String PROGRESS_PATH = "progress";
    private static final String RECEIVED_PATH = "received";
    /**
     * Shared by every upload, download and delete in this class; its timeouts are set once in the
     * static block below.
     */
    private static final CloudStorage sRemoteDataStore = new CloudStorage(new HttpClient(), FIREBASE_STREAKS_BUCKET);

    private StreaksAPI()
    {
    }

    static
    {
        // Connect and read get the same limit, while writes get twice as long.
        sRemoteDataStore.setConnectTimeout(15000L);
        sRemoteDataStore.setReadTimeout(15000L);
        sRemoteDataStore.setWriteTimeout(30000L);
    }

    @NonNull
    public static Task<List<Streak.Info>> getStreaksInfo()
    {
        // Returns an already-faulted task, so any onSuccess or onSuccessTask continuation chained
        // on it is skipped and this error reaches the caller.
        return Task.forError(new RuntimeException("streaks are disabled"));
    }

    public static Task<Void> triggerScanEvent()
    {
        // Chain: fetch definitions, pair each with its progress, advance each pair, then upload
        // only if at least one pair changed; a failure at any stage skips the rest.
        return getStreaksInfo().onSuccessTask(
                task -> loadStreaks(task.getResult())).onSuccessTask(task ->
        {
            final Map<Streak.Info, Streak.Progress> streaks = task.getResult();
            boolean changed = false;
            for (Map.Entry<Streak.Info, Streak.Progress> entry : streaks.entrySet())
            {
                // The non-short-circuit |= makes increaseProgress run for every entry even after
                // one has already returned true.
                changed |= increaseProgress(entry.getKey(), entry.getValue());
            }

            if (changed)
            {
                return saveProgress(streaks.values());
            }

            return Task.forResult(null);
        });
    }

    @NonNull
    public static Task<Streak.Progress> redeem(@NonNull final Streak.Info streak)
    {
        return loadStreakProgress(streak).onSuccessTask(task ->
        {
            Streak.Progress progress = task.getResult();
            // An incomplete streak fails here before the redeemed flag is set, so nothing is
            // uploaded.
            if (!progress.isComplete())
            {
                return Task.forError(new RuntimeException("streak not completed"));
            }

            progress.redeemed = true;
            return saveProgress(progress).onSuccess(ignore ->
            {
                // The local store is marked only after the upload succeeds.
                App.getInstance().getStore().markRedeemed(streak);
                return progress;
            });
        });
    }

    @NonNull
    public static Task<Boolean> hasReceivedStreaks()
    {
        return Task.forResult(false);
    }

    @NonNull
    public static Task<Void> checkIfIsPartOfTest()
    {
        return isPartOfTest().onSuccessTask(task ->
        {
            if (!task.getResult())
            {
                // An exception thrown inside the continuation becomes the faulted result of the
                // returned task.
                throw new RuntimeException("not part of test");
            }

            return null;
        });
    }

    /**
     * Returns true only when the record matches the streak's id, is not complete, and now is at or
     * past the start of the unit after the last scan. Example for DAY: last scan Tuesday 22:00
     * snaps to Tuesday 00:00, then moves to Wednesday 00:00; a scan Tuesday 23:00 is earlier and
     * changes nothing, while one Wednesday 08:00 adds one.
     */
    private static boolean increaseProgress(@NonNull final Streak.Info streak, @NonNull final Streak.Progress progress)
    {
        final boolean streakUpdated;
        final boolean streakOfInterest = StringUtils.equals(streak.id, progress.id);
        if (streakOfInterest && !progress.isComplete())
        {
            // Get the current time zone and time.
            final TimeZone currentTimeZone = TimeZone.getDefault();
            // Boundaries are computed in the zone of the last scan; an empty zone falls back to
            // the device's current zone.
            final TimeZone progressTimeZone = StringUtils.isEmpty(progress.timeZone) ?
                    currentTimeZone :
                    TimeZone.getTimeZone(progress.timeZone);
            final Calendar progressCalendar = Calendar.getInstance(progressTimeZone);
            progressCalendar.setTimeInMillis(progress.timestamp);
            final long currentTime = Clock.now();
            // Calendar.compareTo compares instants, so the zone here only decides where the
            // snapped boundaries fall.
            final Calendar currentCalendar = Calendar.getInstance(progressTimeZone);
            currentCalendar.setTimeInMillis(currentTime);

            // Make sure to filter down to the appropriate granularity.
            filterNext(progressCalendar, streak.getType());

            // Only update the progress if we have gone forward in time.
            if (currentCalendar.compareTo(progressCalendar) < 0)
            {
                // Not enough time since the last scan.
                streakUpdated = false;
            } else
            {
                // Increase progress since enough time has past since the last scan.
                progress.progress++;
                progress.timestamp = currentTime;
                // After a successful step, the device's current zone is stored, so the next window
                // is measured there.
                progress.timeZone = currentTimeZone.getID();
                streakUpdated = true;
            }
        } else
        {
            // Streak not of interest. No update necessary.
            streakUpdated = false;
        }

        return streakUpdated;
    }

    /**
     * Resets the count to zero when a whole unit was skipped: filterLast snaps now to the start of
     * the previous unit, and a last scan earlier than that means the streak lapsed. Example for
     * DAY: now Thursday 10:00 gives Wednesday 00:00; a last scan Tuesday 22:00 resets, Wednesday
     * 09:00 keeps. The timestamp is left unchanged and the reset stays in memory until saved.
     */
    private static void updateProgress(@NonNull final Streak.Info streak, @NonNull final Streak.Progress progress)
    {
        final boolean streakOfInterest = StringUtils.equals(streak.id, progress.id);
        if (streakOfInterest && !progress.isComplete())
        {
            // Get the current time zone and time.
            final TimeZone currentTimeZone = TimeZone.getDefault();
            final TimeZone progressTimeZone = StringUtils.isEmpty(progress.timeZone) ?
                    currentTimeZone :
                    TimeZone.getTimeZone(progress.timeZone);
            final Calendar progressCalendar = Calendar.getInstance(progressTimeZone);
            progressCalendar.setTimeInMillis(progress.timestamp);
            final long currentTime = Clock.now();
            final Calendar currentCalendar = Calendar.getInstance(progressTimeZone);
            currentCalendar.setTimeInMillis(currentTime);

            // Make sure to filter down to the appropriate granularity.
            filterLast(currentCalendar, streak.getType());

            // Only update the progress if we have gone forward to the next time unit of interest.
            if (progressCalendar.compareTo(currentCalendar) < 0)
            {
                // Time window has changed. Reset progress.
                progress.progress = 0;
                progress.timeZone = currentTimeZone.getID();
            }
        }
    }

    @NonNull
    public static Task<Map<Streak.Info, Streak.Progress>> loadStreaks(@NonNull final Collection<Streak.Info> infoList)
    {
        // Every definition gets an entry; one with no stored record gets a fresh Progress built
        // from it.
        return loadProgressList().onSuccess(task ->
        {
            final List<Streak.Progress> progressList = task.getResult();
            final Map<Streak.Info, Streak.Progress> streaks = new HashMap<>();
            for (Streak.Info info : infoList)
            {
                streaks.put(info, getStreakProgress(info, progressList));
            }

            return streaks;
        });
    }

    @NonNull
    private static Task<Streak.Progress> loadStreakProgress(@NonNull final Streak.Info streak)
    {
        return loadProgressList().onSuccess(task -> getStreakProgress(streak, task.getResult()));
    }

    @NonNull
    private static Task<List<Streak.Progress>> loadProgressList()
    {
        // The result of Clock.fetchProgress is ignored; only its success gates the download.
        return Clock.fetchProgress().onSuccessTask(ignore -> downloadStreaksProgress());
    }

    @NonNull
    private static Task<List<Streak.Progress>> downloadStreaksProgress()
    {
        return Task.forError(new RuntimeException("streaks are disabled"));
    }

    @NonNull
    private static Task<Void> saveProgress(@NonNull final Collection<Streak.Progress> updated)
    {
        return loadProgressList().onSuccessTask(task ->
        {
            final List<Streak.Progress> progressList = task.getResult();
            for (final Streak.Progress p : updated)
            {
                // List.remove drops the first element equal to p, and add appends p. An updated
                // record therefore replaces its old copy and moves to the end, while a new one is
                // added once.
                progressList.remove(p);
                progressList.add(p);
            }

            // The whole merged list is uploaded as the user's single progress file.
            return uploadStreaksProgress(progressList);
        });
    }

    @NonNull
    private static Task<Void> saveProgress(@NonNull final Streak.Progress updated)
    {
        return saveProgress(Collections.singletonList(updated));
    }

    @NonNull
    private static Task<Void> uploadStreaksProgress(@NonNull final Collection<Streak.Progress> progressList)
    {
        final ParseObject current = App.getInstance().getCurrentUser();
        if (current == null)
        {
            // Without a signed-in user there is no object id to build the path from, so the task
            // fails.
            return Task.forError(new RuntimeException("null user"));
        }

        // For an object id of abc this yields progress/abc.
        final String path = String.format("%s/%s", PROGRESS_PATH, current.getObjectId());
        final String json = JsonUtils.toJson(progressList, true);
        return sRemoteDataStore.upload(json, path);
    }

    @NonNull
    private static Task<List<Streak.Info>> downloadStreaksInfo()
    {
        return sRemoteDataStore.download(STREAKS_FILE).onSuccess(task ->
        {
            final String json = task.getResult();
            // The anonymous TypeToken subclass keeps the generic List element type for Gson; a
            // null parse result becomes an error rather than an empty list.
            final List<Streak.Info> streaks = JsonUtils.fromJson(json, new TypeToken<List<Streak.Info>>() {});
            if (streaks == null)
            {
                throw new RuntimeException("null streaks info");
            }

            return streaks;
        });
    }

    @NonNull
    private static Task<Boolean> isPartOfTest()
    {
        return Task.forResult(false);
    }

    @NonNull
    private static Task<Void> deleteProgress()
    {
        final ParseObject current = App.getInstance().getCurrentUser();
        if (current == null)
        {
            return Task.forError(new RuntimeException("null user"));
        }

        final String path = String.format("%s/%s", PROGRESS_PATH, current.getObjectId());
        // Deletes the user's whole progress file, which clears every streak at once.
        return sRemoteDataStore.delete(path);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static Task<Void> resetProgress()
    {
        return deleteProgress();
    }

    /**
     * Moves every stored progress timestamp back by one day.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static Task<Void> timestamp1DayEarlier()
    {
        return loadProgressList().onSuccessTask(task ->
        {
            final List<Streak.Progress> list = task.getResult();
            // One calendar in the device's default zone is reused; setTimeInMillis reloads it for
            // each record, and the day shift crosses month and year ends.
            final Calendar calendar = Calendar.getInstance();
            for (Streak.Progress p : list)
            {
                calendar.setTimeInMillis(p.timestamp);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                p.timestamp = calendar.getTimeInMillis();
            }

            // Saving goes through the merge path, so the shifted records replace their stored
            // copies.
            return saveProgress(list);
        });
    }

    /**
     * Snaps the date down to the start of the given granularity.
     * <p>
     * For instance, if the filter is {@link Streak.CompletionType#WEEK}, then the date is moved back
     * to the Monday of that week and the time is set to 00:00:00.000.
     *
     * @param c          The date to snap to the granularity.
     * @param completion The completion to use for filtering.
     */
    private static void filter(@NonNull final Calendar c, @NonNull final Streak.CompletionType completion)
    {
        // The cases fall through: YEAR also sets day 1 and clears the time, and MONTH also clears
        // the time. The guard limits the Monday walk to WEEK. Example for WEEK: Thursday 15:30
        // steps back three days to Monday and becomes 00:00.
        switch (completion)
        {
            case YEAR:
                c.set(Calendar.MONTH, 0);
            case MONTH:
                c.set(Calendar.DATE, 1);
            case WEEK:
                if (completion == Streak.CompletionType.WEEK)
                {
                    while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                    {
                        // Runs at most six steps, since a Monday is always within the previous six
                        // days.
                        c.add(Calendar.DAY_OF_WEEK, -1);
                    }
                }
            case DAY:
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * Snaps the date with {@link #filter(Calendar, Streak.CompletionType)} and then
     * advances one time unit (YEAR -> +1 YEAR, MONTH -> +1 MONTH, etc).
     *
     * @param c          The date to snap to the granularity.
     * @param completion The completion to use for filtering.
     */
    private static void filterNext(@NonNull final Calendar c, @NonNull final Streak.CompletionType completion)
    {
        // The snap happens first, so the result is always the start of the next unit.
        filter(c, completion);
        switch (completion)
        {
            case YEAR:
                c.add(Calendar.YEAR, 1);
                break;
            case MONTH:
                c.add(Calendar.MONTH, 1);
                break;
            case WEEK:
                // One week of year is seven days; Calendar.add carries over month and year ends.
                c.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case DAY:
                c.add(Calendar.DAY_OF_YEAR, 1);
                break;
        }
    }

    /**
     * Snaps the date with {@link #filter(Calendar, Streak.CompletionType)} and then
     * regresses one time unit (YEAR -> -1 YEAR, MONTH -> -1 MONTH, etc).
     *
     * @param c          The date to snap to the granularity.
     * @param completion The completion to use for filtering.
     */
    private static void filterLast(@NonNull final Calendar c, @NonNull final Streak.CompletionType completion)
    {
        // The snap happens first, so the result is the start of the unit before the current one.
        filter(c, completion);
        switch (completion)
        {
            case YEAR:
                c.add(Calendar.YEAR, -1);
                break;
            case MONTH:
                c.add(Calendar.MONTH, -1);
                break;
            case WEEK:
                c.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            case DAY:
                c.add(Calendar.DAY_OF_YEAR, -1);
                break;
        }
    }

    @NonNull
    private static Task<Void> setReceived()
    {
        final App app = App.getInstance();
        final ParseObject current = app.getCurrentUser();
        if (current == null)
        {
            return Task.forError(new RuntimeException("null user"));
        }

        final String path = String.format("%s/%s", RECEIVED_PATH, current.getObjectId());
        // Writes a fixed marker to received/<objectId>. The local received flag is set only after
        // the upload succeeds, and the upload task is passed through as the result.
        return sRemoteDataStore.upload("registered", path).onSuccessTask(ignore ->
        {
            app.getStore().markStreaksReceived();
            return ignore;
        });
    }

    @NonNull
    private static Task<Void> setStreaksReceived()
    {
        // The marker is uploaded only when hasReceivedStreaks reports false; otherwise this
        // completes with no result.
        return hasReceivedStreaks().onSuccessTask(task ->
        {
            if (!task.getResult())
            {
                return setReceived();
            }

            return Task.forResult(null);
        });
    }

    @NonNull
    private static Streak.Progress getStreakProgress(final Streak.Info info, final Collection<Streak.Progress> allProgress)
    {
        // The first record whose id matches is returned. It may first be reset in place by
        // updateProgress, so callers always see a record already checked for a lapsed window.
        for (final Streak.Progress p : allProgress)
        {
            if (StringUtils.equals(p.id, info.id))
            {
                updateProgress(info, p);
                return p;
            }
        }

        return new Streak.Progress(info);
    }
}
