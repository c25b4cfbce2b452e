/*
 * Sorts candidate camera sizes into buckets keyed by video quality and aspect-ratio key, then
 * orders each bucket against a reference size per quality. The constructor first creates an empty
 * list for every quality, both under the wildcard ratio key -1 and under each known ratio key. It
 * then files the given per-quality sizes under the -1 buckets. Next it places each candidate size
 * into the bucket whose height range and aspect ratio it matches. Last, it sorts every bucket
 * whose quality has a reference size.
 */
package unnamed;

import android.util.Range;
import android.util.Rational;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CameraSizeBuckets {

   /**
    * Inclusive height ranges per quality; they do not overlap, so at most one quality matches a
    * height. Heights 1440 to 2159 and below 241 match none.
    */
   public static final HashMap HEIGHT_RANGES;

   public static final HashMap ASPECT_RATIOS;

   /**
    * Keyed by QualityRatioKey. Ratio -1 holds the per-quality sizes passed to the constructor; the
    * other ratio keys hold matching candidates.
    */
   public final HashMap sizesByQuality = new HashMap();

   static {
      HashMap heightRanges = HEIGHT_RANGES = new HashMap();
      heightRanges.put(VideoQuality.UHD, Range.create(2160, 4319));
      heightRanges.put(VideoQuality.FHD, Range.create(1080, 1439));
      heightRanges.put(VideoQuality.HD, Range.create(720, 1079));
      heightRanges.put(VideoQuality.SD, Range.create(241, 719));
      HashMap aspectRatios = ASPECT_RATIOS = new HashMap();
      aspectRatios.put(0, AspectRatios.DEFAULT_RATIO);
      aspectRatios.put(1, AspectRatios.ALTERNATE_RATIO);
   }

   public CameraSizeBuckets(List sizes, HashMap qualitySizes) {
      Iterator qualities = HEIGHT_RANGES.keySet().iterator();

      VideoQuality quality;
      while(qualities.hasNext()) {
         quality = (VideoQuality)qualities.next();
         // Every key that later lookups use is created here, so the null checks further down only
         // fail for a quality missing from HEIGHT_RANGES.
         this.sizesByQuality.put(new QualityRatioKey(quality, -1), new ArrayList());
         Iterator ratioKeys = ASPECT_RATIOS.keySet().iterator();

         while(ratioKeys.hasNext()) {
            int ratioKey = (Integer) ratioKeys.next();
            this.sizesByQuality.put(new QualityRatioKey(quality, ratioKey), new ArrayList());
         }
      }

      Iterator qualityEntries = qualitySizes.entrySet().iterator();

      while(qualityEntries.hasNext()) {
         Map.Entry qualityEntry = (Map.Entry)qualityEntries.next();
         quality = (VideoQuality)qualityEntry.getKey();
         // Entries in qualitySizes must use qualities present in HEIGHT_RANGES, or this throws.
         List bucket = (List)this.sizesByQuality.get(new QualityRatioKey(quality, -1));
         if (bucket == null) {
            throw new NullPointerException();
         }

         bucket.add((Size)qualityEntry.getValue());
      }

      Iterator sizeIterator = sizes.iterator();

      while(sizeIterator.hasNext()) {
         Size size = (Size)sizeIterator.next();
         Iterator rangeEntries = HEIGHT_RANGES.entrySet().iterator();

         // Finds the quality whose range holds the height, e.g. 1280x720 has height 720 and lands
         // in HD (720 to 1079). A height of 1440 leaves quality null, and the size is skipped.
         while(true) {
            if (!rangeEntries.hasNext()) {
               quality = null;
               break;
            }

            Map.Entry rangeEntry = (Map.Entry)rangeEntries.next();
            Range range = (Range)rangeEntry.getValue();
            if (range.contains(size.getHeight())) {
               quality = (VideoQuality)rangeEntry.getKey();
               break;
            }
         }

         if (quality != null) {
            Integer ratioKey = null;
            Iterator ratioEntries = ASPECT_RATIOS.entrySet().iterator();

            while(ratioEntries.hasNext()) {
               Map.Entry ratioEntry = (Map.Entry)ratioEntries.next();
               // The first matching ratio in map iteration order wins. A size with no matching
               // ratio is skipped by the continue below.
               if (AspectRatios.hasMatchingRatio(size, (Rational)ratioEntry.getValue(), SizeConstants.BASE)) {
                  ratioKey = (Integer)ratioEntry.getKey();
                  break;
               }
            }

            if (ratioKey == null) {
               continue;
            }

            List bucket = (List)this.sizesByQuality.get(new QualityRatioKey(quality, ratioKey.intValue()));
            if (bucket == null) {
               throw new NullPointerException();
            }

            bucket.add(size);
         }
      }

      // Reuses the iterator variable to walk all buckets, including the -1 buckets.
      sizeIterator = this.sizesByQuality.entrySet().iterator();

      while(sizeIterator.hasNext()) {
         Map.Entry bucketEntry = (Map.Entry)sizeIterator.next();
         Size qualitySize = (Size)qualitySizes.get(((QualityRatioKey)bucketEntry.getKey()).quality);
         // Buckets are sorted only when the quality has a reference size; otherwise they keep
         // insertion order.
         if (qualitySize != null) {
            Size zero = SizeConstants.ZERO;
            // The reference area drives the comparator, e.g. a 1920x1080 reference gives 2073600.
            int area = qualitySize.getWidth() * qualitySize.getHeight();
            List bucket = (List)bucketEntry.getValue();
            Collections.sort(bucket, new SizeAreaComparator(area, 1));
         }
      }
   }
}
