/*
 * Gives one class several meanings chosen by kind, each keeping a single boolean flag. Depending
 * on the constructor, the flag comes from a quirk registry lookup, from parsing the first bits of
 * a buffer, or from the caller. The two request checks look at capture requests only when the flag
 * and the caller's enabled argument are both true. toString uses kind to pick its text, and the
 * two constants are the kind 0 instances.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import j$.util.DesugarCollections;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class FlashQuirkState implements BoxSearchResult {
   public static final FlashQuirkState EXPECT_FRAGMENTED = new FlashQuirkState(0, true);
   public static final FlashQuirkState EXPECT_UNFRAGMENTED = new FlashQuirkState(0, false);
   public final int kind;
   public boolean flag;

   /**
    * Creates handlers on the given looper and on the main looper without keeping them, so flag
    * keeps its default false.
    */
   public FlashQuirkState(Context context, Looper looper, HandlerFactory handlerFactory) {
      this.kind = 9;
      new ContextHolder(context.getApplicationContext());
      handlerFactory.createHandler(looper, null);
      handlerFactory.createHandler(Looper.getMainLooper(), null);
   }

   public FlashQuirkState(CloseableUtils utils, IndexedBuffer indexedBuffer) throws FormatMismatchException {
      this.kind = 2;
      int index = indexedBuffer.index;
      ByteBuffer buffer = indexedBuffer.buffer;
      boolean validIndex;
      // Only indexes 6 and 3 are accepted; any other index fails the checkArgument precondition
      // before the buffer is read.
      if (index == 6 || index == 3) {
         validIndex = true;
      } else {
         validIndex = false;
      }

      Preconditions2.checkArgument(validIndex);
      // At most four bytes are copied, so a buffer shorter than four bytes is still handled.
      int length = Math.min(4, buffer.remaining());
      byte[] header = new byte[length];
      // Reading through a read-only view copies the header without moving the caller's buffer
      // position.
      buffer.asReadOnlyBuffer().get(header);
      BitReader reader = new BitReader(header, length);
      // If the first bit read is set, flag becomes false and nothing else is checked; otherwise
      // two more bits are read and a fourth bit decides the outcome.
      if (reader.readBit()) {
         this.flag = false;
      } else {
         int bits = reader.readBits(2);
         // A set fourth bit rejects the input with FormatMismatchException; only a clear first bit
         // followed by a clear fourth bit leaves flag true.
         if (reader.readBit()) {
            if (bits != 3 && bits != 0) {
               reader.readBit();
            }

            reader.skipRemainingBits();
            throw new FormatMismatchException();
         }

         this.flag = true;
      }
   }

   public FlashQuirkState(QuirkRegistry registry, int kind) {
      this.kind = kind;
      boolean present;
      // Kind 7 tests for UseTorchAsFlashQuirk; every other kind tests for
      // Preview3AThreadCrashQuirk.
      switch (kind) {
         case 7:
            present = registry.contains(UseTorchAsFlashQuirk.class);
            break;
         default:
            present = registry.contains(Preview3AThreadCrashQuirk.class);
      }

      this.flag = present;
   }

   public FlashQuirkState(int kind, boolean flag) {
      this.kind = kind;
      this.flag = flag;
   }

   public FlashQuirkState(int kind) {
      this.kind = kind;
      boolean present = true;
      boolean value;
      // Kinds 4 and 6 read the LibraryRegistry quirks and kind 5 reads the CoreQuirkRegistry
      // quirks; flag is true when the matching quirk is present. Any other kind sets flag to true
      // with no lookup.
      switch (kind) {
         case 4:
            if (LibraryRegistry.quirks.get(StillCaptureFlashStopRepeatingQuirk.class) != null) {
               value = present;
            } else {
               value = false;
            }

            this.flag = value;
            break;
         case 5:
            if (CoreQuirkRegistry.quirks.get(SurfaceOrderQuirk.class) != null) {
               value = present;
            } else {
               value = false;
            }

            this.flag = value;
            break;
         case 6:
            value = present;
            if (LibraryRegistry.quirks.get(TorchIsClosedAfterImageCapturingQuirk.class) == null) {
               value = false;
            }

            this.flag = value;
            break;
         default:
            this.flag = true;
      }

   }

   // copies the config and forces FLASH_MODE to off
   public static CaptureRequestConfig buildFlashOffConfig(CaptureRequestConfig config) {
      // The new config takes the original's template type, surfaces and options, and the flash-off
      // option is added last.
      CaptureRequestConfigBuilder builder = new CaptureRequestConfigBuilder();
      builder.templateType = config.templateType;
      Iterator iterator = DesugarCollections.unmodifiableList(config.surfaces).iterator();

      while(iterator.hasNext()) {
         builder.addSurface((SurfaceHandle)iterator.next());
      }

      builder.addOptions(config.options);
      MutableOptionStore options = MutableOptionStore.create();
      CaptureRequest.Key<Integer> key = CaptureRequest.FLASH_MODE;
      Integer flashOff = 0;
      options.insertOption(CameraOptionsConfig.optionFor(key), flashOff);
      builder.addOptions(new CameraOptionsConfig(OptionStoreSnapshot.from(options), 16));
      return builder.build();
   }

   public final boolean hasAeFlashRequest(ArrayList<CaptureRequest> requests, boolean enabled) {
      if (this.flag && enabled) {
         Iterator iterator = requests.iterator();

         while(iterator.hasNext()) {
            // CONTROL_AE_MODE values 2 and 3 are the auto-flash and always-flash AE modes, so any
            // request using either one gives true.
            int aeMode = ((Integer)((CaptureRequest)iterator.next()).get(CaptureRequest.CONTROL_AE_MODE)).intValue();
            if (aeMode == 2 || aeMode == 3) {
               return true;
            }
         }
      }

      return false;
   }

   public final boolean isFlashRequired(ArrayList<CaptureRequest> requests, boolean enabled) {
      if (this.flag && enabled) {
         Iterator iterator = requests.iterator();

         while(iterator.hasNext()) {
            Integer flashMode = (Integer)((CaptureRequest)iterator.next()).get(CaptureRequest.FLASH_MODE);
            // FLASH_MODE 2 is torch mode; a request with no flash mode is skipped instead of
            // unboxed.
            if (flashMode != null && flashMode == 2) {
               return true;
            }
         }
      }

      return false;
   }

   public final void setEnabled(boolean enabled) {
      if (this.flag != enabled) {
         this.flag = enabled;
      }
   }

   @Override
   public final String toString() {
      // For kind 0 the printed value is the negation of flag, so EXPECT_FRAGMENTED prints
      // expected=false. For kind 1 a true flag describes the main-memory setting.
      switch (this.kind) {
         case 0:
            return StringBuilderUtil.appendWithSuffix(new StringBuilder("IncorrectFragmentation{expected="), this.flag ^ true, "}");
         case 1:
            String description;
            if (this.flag) {
               description = "Main memory only with no size restriction";
            } else {
               description = "Scratch file only with no size restriction";
            }

            return description;
         default:
            return super.toString();
      }
   }
}
