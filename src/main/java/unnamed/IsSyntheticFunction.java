/*
 * Kotlin function reference to Member.isSynthetic. invoke casts its argument to Member, throws
 * NullPointerException on null through getClass(), and returns the member's synthetic flag boxed
 * as a Boolean.
 */
package unnamed;

import java.lang.reflect.Member;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IsSyntheticFunction extends FunctionReferenceImpl implements Function1 {
   public static final IsSyntheticFunction INSTANCE = new IsSyntheticFunction(1, Member.class, "isSynthetic", "isSynthetic()Z", 0);

   public IsSyntheticFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object target) {
      Member member = (Member) target;
      member.getClass();
      return member.isSynthetic();
   }
}
