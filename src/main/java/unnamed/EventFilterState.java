/*
 * Accumulates per-filter evaluation state for one app and turns it into a measurement result
 * message. applyResult records, under each result's index, whether the filter was evaluated, its
 * boolean outcome, the newest timestamp and a list of sequence timestamps, each timestamp divided
 * by 1000. buildResult packs the bit sets, both timestamp maps and any previous results into a
 * zzhg for a given filter id. The first constructor starts empty and fresh; the second resumes
 * stored state and is not fresh.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhf;
import com.google.android.gms.internal.measurement.zzhg;
import com.google.android.gms.internal.measurement.zzhp;
import com.google.android.gms.internal.measurement.zzhq;
import com.google.android.gms.internal.measurement.zzih;
import com.google.android.gms.internal.measurement.zzii;
import com.google.android.gms.internal.measurement.zzij;
import com.google.android.gms.internal.measurement.zzik;
import com.google.android.gms.internal.measurement.zzpu;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public final class EventFilterState {
   public final FilterContext context;
   public final String appId;
   public final boolean isFresh;
   /**
    * filterResults holds each filter's outcome and filterEvaluated marks which indexes were
    * evaluated, both indexed by the result's getMode value.
    */
   public final BitSet filterResults;
   public final BitSet filterEvaluated;
   public final UnusedParam latestTimestamps;
   public final UnusedParam timestampLists;
   public zzii previousResults;

   public EventFilterState(FilterContext context, String appId) {
      this.context = context;
      this.appId = appId;
      this.isFresh = true;
      this.filterResults = new BitSet();
      this.filterEvaluated = new BitSet();
      this.latestTimestamps = new UnusedParam(0);
      this.timestampLists = new UnusedParam(0);
   }

   public EventFilterState(FilterContext context, String appId, zzii previousResults, BitSet filterResults, BitSet filterEvaluated, UnusedParam latestTimestamps, UnusedParam timestamps) {
      this.context = context;
      this.appId = appId;
      this.filterResults = filterResults;
      this.filterEvaluated = filterEvaluated;
      // The passed latestTimestamps map is kept as the same object, so later applyResult calls
      // update it in place, while timestampLists is built anew from the separate timestamps
      // argument.
      this.latestTimestamps = latestTimestamps;
      this.timestampLists = new UnusedParam(0);
      // Each restored timestamp becomes a single-entry list.
      for (Integer key : (Iterable<Integer>) (KeySetView) timestamps.keySet()) {
         ArrayList list = new ArrayList();
         list.add((Long)timestamps.get(key));
         this.timestampLists.put(key, list);
      }

      this.isFresh = false;
      this.previousResults = previousResults;
   }

   public final void applyResult(ManagedDictionary result) {
      int index = result.getMode();
      if ((Boolean)result.realmHandle != null) {
         // The evaluated bit is only ever set here, never cleared, and does not depend on the
         // outcome value.
         this.filterEvaluated.set(index, true);
      }

      Boolean value = (Boolean)result.accessor;
      if (value != null) {
         this.filterResults.set(index, value.booleanValue());
      }

      if ((Long)result.nativeDictionary != null) {
         Integer key = index;
         BaseMap latest = this.latestTimestamps;
         Long previous = (Long)latest.get(key);
         long seconds = (Long)result.nativeDictionary / 1000L;
         // Only a newer value replaces the stored one: with 5 stored, an incoming 7000 gives 7 and
         // is kept, while an incoming 4000 gives 4 and is dropped.
         if (previous == null || seconds > previous) {
            latest.put(key, seconds);
         }
      }

      if ((Long)result.sequenceTimestamp != null) {
         Integer key = index;
         BaseMap lists = this.timestampLists;
         List list = (List)lists.get(key);
         if (list == null) {
            list = new ArrayList();
            lists.put(key, list);
         }

         // A list can be emptied in two ways: always when resetsSequence is true, and when
         // startsSequence is true only if the TIMESTAMP_DEDUP flag is enabled for this app.
         if (result.resetsSequence()) {
            list.clear();
         }

         zzpu.zza();
         MeasurementService service = (MeasurementService)this.context.service;
         MeasurementConfig config = service.config;
         ConfigFlag flag = ConfigFlags.TIMESTAMP_DEDUP;
         String appId = this.appId;
         if (config.isEnabled(appId, flag) && result.startsSequence()) {
            list.clear();
         }

         zzpu.zza();
         boolean dedup = service.config.isEnabled(appId, flag);
         Long timestamp = (Long)result.sequenceTimestamp;
         // With the flag on, a value already present is not added again, so 3000 and 3999 both map
         // to 3 and only one 3 is kept; with it off, duplicates accumulate.
         if (dedup) {
            Long seconds = timestamp / 1000L;
            if (!list.contains(seconds)) {
               list.add(seconds);
               return;
            }
         } else {
            list.add(Long.valueOf(timestamp.longValue() / 1000L));
         }
      }
   }

   public final zzhg buildResult(int filterId) {
      zzhf builder = zzhg.zzh();
      builder.zza(filterId);
      builder.zzd(this.isFresh);
      zzii previous = this.previousResults;
      if (previous != null) {
         builder.zzc(previous);
      }

      zzih results = zzii.zzi();
      results.zzc(BitSetConverter.toLongList(this.filterResults));
      results.zza(BitSetConverter.toLongList(this.filterEvaluated));
      ArrayList latestList;
      if (this.latestTimestamps == null) {
         latestList = null;
      } else {
         latestList = new ArrayList(this.latestTimestamps.size);
         for (Integer key : (Iterable<Integer>) (KeySetView) this.latestTimestamps.keySet()) {
            int index = key;
            Long timestamp = (Long)this.latestTimestamps.get(key);
            // Indexes whose stored timestamp is null are skipped, and the list is attached only
            // when the map exists.
            if (timestamp != null) {
               zzhp entry = zzhq.zze();
               entry.zza(index);
               entry.zzb(timestamp);
               latestList.add((zzhq)entry.zzbc());
            }
         }
      }

      if (latestList != null) {
         results.zze(latestList);
      }

      Object sequenceList;
      if (this.timestampLists == null) {
         sequenceList = Collections.emptyList();
      } else {
         sequenceList = new ArrayList(this.timestampLists.size);
         for (Integer key : (Iterable<Integer>) (KeySetView) this.timestampLists.keySet()) {
            zzij entry = zzik.zzf();
            entry.zza(key);
            List timestamps = (List)this.timestampLists.get(key);
            if (timestamps != null) {
               // Sorting works in place on the stored list, so the state keeps the sorted order
               // afterward; an index with a null list still gets an entry carrying only its key.
               Collections.sort(timestamps);
               entry.zzb(timestamps);
            }

            ((List)sequenceList).add((zzik)entry.zzbc());
         }
      }

      results.zzg((List)sequenceList);
      builder.zzb(results);
      return (zzhg)builder.zzbc();
   }
}
