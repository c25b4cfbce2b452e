/*
 * Implements a two-argument function whose behavior is chosen by kind, which is fixed at
 * construction. The kinds cover several tasks: folding coroutine context elements into a string or
 * a combined context, counting, finding and installing ThreadLocalBinding elements, comparing
 * detection results or pairs of page and icon lists, and forwarding a cancellation signal and
 * callback to credential controllers. Each case casts p0 and p1 to the types it expects, so a
 * caller must pair a kind with matching arguments or get a ClassCastException. Any kind outside 0
 * to 18 takes the default branch.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import com.rb.rocketbook.model.ObjectDetectionResult;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.destination.Destination;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;

public final class LambdaDispatcher implements Function2 {
   /**
    * Selects the branch in invoke; any value outside 0 to 18 reaches the default branch.
    */
   public final int kind;

   public LambdaDispatcher(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      switch (this.kind) {
         // Builds a comma-separated list: the first element goes into an empty accumulator without
         // a separator. For example, starting from "" and adding A then B gives "A, B".
         case 0: {
            String acc = (String) p0;
            CoroutineContext.Element element = (CoroutineContext.Element) p1;
            return acc.length() == 0 ? element.toString() : acc + ", " + element;
         }
         // Any element with the same key is first removed from the context; if nothing else
         // remains, the element alone is returned. Otherwise an interceptor found in the remainder
         // is taken out and placed as the first argument of the outer CombinedContext, and the
         // element and the other elements go after it.
         case 1: {
            CoroutineContext context = (CoroutineContext) p0;
            CoroutineContext.Element element = (CoroutineContext.Element) p1;
            CoroutineContext result = element;
            CoroutineContext minusKey = context.minusKey(element.getKey());
            EmptyContext empty = EmptyContext.INSTANCE;
            if (minusKey != empty) {
               ContinuationInterceptorKey key = ContinuationInterceptorKey.KEY;
               InterceptorElement interceptor = (InterceptorElement) minusKey.get(key);
               if (interceptor == null) {
                  result = new CombinedContext(element, minusKey);
               } else {
                  CoroutineContext rest = minusKey.minusKey(key);
                  if (rest == empty) {
                     result = new CombinedContext(interceptor, result);
                  } else {
                     result = new CombinedContext(interceptor, new CombinedContext(element, rest));
                  }
               }
            }
            return result;
         }
         case 2: {
            // Returns the same boolean, boxed.
            boolean x = ((Boolean) p0).booleanValue();
            return x;
         }
         // Kinds 3 and 4 both add the element through CoroutineContext.plus.
         case 3:
            return ((CoroutineContext) p0).plus((CoroutineContext.Element) p1);
         case 4:
            return ((CoroutineContext) p0).plus((CoroutineContext.Element) p1);
         case 5:
            // Kinds 5 to 11 pass the cancellation signal and callback to a static helper of the
            // named controller and return its result.
            return CreateDigitalCredentialController.$r8$lambda$J1htrB2uNdrJnHrX43CVgGEgs7o((CancellationSignal) p0, (Function0) p1);
         case 6:
            return CreatePasswordCredentialController.$r8$lambda$Quqqj6qbZSWGgsJrcTRm9MJ7N5o((CancellationSignal) p0, (Function0) p1);
         case 7:
            return CreatePublicKeyCredentialController.$r8$lambda$uNYywg7u0Ju2PbfZaAH3uLb_Bsk((CancellationSignal) p0, (Function0) p1);
         case 8:
            return CredentialProviderBeginSignInController.$r8$lambda$s7gLnk0tya07XH5YR16e_nLUe5Y((CancellationSignal) p0, (Function0) p1);
         case 9:
            return CredentialProviderCreatePasswordController.$r8$lambda$4xsE6_U8LdShzJF3hGdYEfLpzLA((CancellationSignal) p0, (Function0) p1);
         case 10:
            return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$2HjwAtxekOufSUPFX5duZGbr2_s((CancellationSignal) p0, (Function0) p1);
         case 11:
            return CredentialProviderGetSignInIntentController.$r8$lambda$2JnOX4lfJWytLDIv3mbXNALxy_g((CancellationSignal) p0, (Function0) p1);
         case 12:
            return ((ResponseUtils.Companion) null)
                  .$r8$lambda$4xDG5tuFzF9vPvJ3Fz0XD1ZPNoc((CancellationSignal) p0, (Function0) p1);
         // Orders by vertical location, smaller y first. Equal y values give 0.
         case 13: {
            ObjectDetectionResult o1 = (ObjectDetectionResult) p0;
            ObjectDetectionResult o2 = (ObjectDetectionResult) p1;
            return o1.location.getY() < o2.location.getY() ? -1 : (o1.location.getY() > o2.location.getY() ? 1 : 0);
         }
         case 14: {
            // Ignores the element and adds one; a fold that starts at 0 over three elements gives
            // 3.
            int acc = (Integer) p0;
            return acc + 1;
         }
         case 15:
            // Returns Unit whatever the arguments are.
            return Unit.INSTANCE;
         case 16: {
            // Compare by the page lists first, then by the icon lists
            ValuePair left = (ValuePair) p0;
            ValuePair right = (ValuePair) p1;
            List leftPages = (List) left.first;
            List leftIcons = (List) left.second;
            List rightPages = (List) right.first;
            List rightIcons = (List) right.second;
            int compare = Page.Companion.getListComparator().compare(leftPages, rightPages);
            return compare != 0 ? compare
                  : Destination.Icon.INSTANCE.getListComparator().compare(leftIcons, rightIcons);
         }
         // Counts ThreadLocalBinding elements, and any other element leaves the accumulator
         // unchanged. An accumulator that is not an Integer counts as 1, and an accumulator of 0
         // is replaced by the binding itself. Starting from 0, one binding gives that binding, two
         // give 2 and three give 3.
         case 17: {
            CoroutineContext.Element element = (CoroutineContext.Element) p1;
            if (element instanceof ThreadLocalBinding) {
               Integer count = p0 instanceof Integer ? (Integer) p0 : null;
               int value = count != null ? count : 1;
               if (value == 0) {
                  p0 = element;
               } else {
                  p0 = value + 1;
               }
            }
            return p0;
         }
         case 18: {
            ThreadLocalBinding acc = (ThreadLocalBinding) p0;
            CoroutineContext.Element element = (CoroutineContext.Element) p1;
            // Keeps the first ThreadLocalBinding it meets; once the accumulator is non-null, later
            // bindings are ignored.
            return acc != null ? acc : (element instanceof ThreadLocalBinding ? (ThreadLocalBinding) element : null);
         }
         default: {
            // For each ThreadLocalBinding, the thread-local's current value is read before the
            // binding's value is set. The old value and the binding are then stored at the same
            // index of the two stack arrays. The arrays must have room for every binding in the
            // context, or the store throws ArrayIndexOutOfBoundsException.
            ThreadLocalStack stack = (ThreadLocalStack) p0;
            CoroutineContext.Element element = (CoroutineContext.Element) p1;
            if (element instanceof ThreadLocalBinding) {
               ThreadLocalBinding threadLocalElement = (ThreadLocalBinding) element;
               ThreadLocal threadLocal = threadLocalElement.threadLocal;
               Object oldState = threadLocal.get();
               threadLocal.set(threadLocalElement.value);
               Object[] values = stack.values;
               int index = stack.size;
               values[index] = oldState;
               ThreadLocalBinding[] elements = stack.elements;
               stack.size = index + 1;
               elements[index] = threadLocalElement;
            }
            return stack;
         }
      }
   }
}
