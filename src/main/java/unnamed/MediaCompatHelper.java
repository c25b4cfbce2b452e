/*
 * Bundles several small callback implementations in one class, with the int given at construction
 * choosing what getExtractorConstructor, accept and run do, while get and invoke ignore it. Static
 * helpers read Insets edges, named color spaces and the SoC maker, set a bitmap decode color space
 * and build exceptions. Extractor lookup goes through reflection, so a missing decoder class
 * reaches the caller as ClassNotFoundException.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.os.Build;
import android.util.Base64;

import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class MediaCompatHelper implements ExtractorConstructorProvider, ValueProvider, Consumer2, ListenerCallback {
   // Selects which behaviour the interface methods perform.
   public final int variant;

   public MediaCompatHelper(int variant) {
      this.variant = variant;
   }

   public static int getTop(Insets insets) {
      return insets.top;
   }

   public static int getLeft(Insets insets) {
      return insets.left;
   }

   public static int getRight(Insets insets) {
      return insets.right;
   }

   public static ColorSpace.Named displayP3() {
      return ColorSpace.Named.DISPLAY_P3;
   }

   public static int getBottom(Insets insets) {
      return insets.bottom;
   }

   public static ColorSpace.Named srgb() {
      return ColorSpace.Named.SRGB;
   }

   public static String socManufacturer() {
      return Build.SOC_MANUFACTURER;
   }

   public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
      options.inPreferredColorSpace = colorSpace;
   }

   /**
    * Joins prefix, first, second and value with no separators, so prefix "n=", "a", "b" and 7 give
    * "n=ab7", then throws.
    */
   public static void throwIllegalArgument(int value, Object first, Object second, String prefix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      builder.append(value);
      throw new IllegalArgumentException(builder.toString());
   }

   // Throws the checked IOException without declaring it.
   public static void throwIOException(String message, Throwable cause) {
      // sneakyThrow itself throws; the outer throw only tells the compiler the method never
      // completes normally.
      throw MediaCompatHelper.<RuntimeException>sneakyThrow(new IOException(message, cause));
   }

   public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      switch(this.variant) {
      case 4:
         // Variant 4 asks FlacLibrary.isAvailable through reflection and hands out the
         // int-argument FlacExtractor constructor only when it returns TRUE; false or null yields
         // null.
         if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke((Object)null))) {
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class).getConstructor(Integer.TYPE);
         } else {
            return null;
         }
      default:
         // Every variant other than 4 returns the no-argument MidiExtractor constructor.
         return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class).getConstructor();
      }
   }

   @Override
   public void accept(Object error) {
      // The argument is cast to Throwable; variant 13 goes to b, any other to c.
      switch(this.variant) {
      case 13:
         DisplayCallbacksImpl.b((Throwable)error);
         return;
      default:
         DisplayCallbacksImpl.c((Throwable)error);
      }
   }

   @Override
   public Object get() {
      // For any variant, 12 random bytes encoded with flags 10 (URL_SAFE plus NO_WRAP) give 16
      // characters, with no padding because 12 is a multiple of 3.
      byte[] bytes = new byte[12];
      SessionTracker.RANDOM_HOLDER.nextBytes(bytes);
      return Base64.encodeToString(bytes, 10);
   }

   @Override
   public void invoke(Object target) {
      // Every branch does the same thing: the cast rejects a non-PlaybackListener and getClass
      // throws NullPointerException on null.
      switch(this.variant) {
      case 0:
         PlaybackListener first = (PlaybackListener)target;
         first.getClass();
         return;
      case 1:
         PlaybackListener second = (PlaybackListener)target;
         second.getClass();
         return;
      case 2:
         PlaybackListener third = (PlaybackListener)target;
         third.getClass();
         return;
      default:
         PlaybackListener other = (PlaybackListener)target;
         other.getClass();
      }
   }

   @Override
   public void run() {
      // Variant 14 calls a; any other variant calls k.
      switch(this.variant) {
      case 14:
         DisplayCallbacksImpl.a();
         return;
      default:
         DisplayCallbacksImpl.k();
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
