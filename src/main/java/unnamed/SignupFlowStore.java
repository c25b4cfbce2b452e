/*
 * Remembers, for each user, which signup step is still pending, in the "SignupFlow" preferences
 * keyed by the user's object id. saveSignupChoice moves a user on by one step, and the query
 * methods read the stored value back through getSignupChoice. All access to the preferences goes
 * through prefsLazy.getValue().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseUser;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class SignupFlowStore {
   public final LazyValue prefsLazy;

   public SignupFlowStore(Context context) {
      Objects.requireNonNull(context);
      this.prefsLazy = new LazyValue(() -> context.getSharedPreferences("SignupFlow", Context.MODE_PRIVATE));
   }

   // When the stored choice matches, it moves on to the following step; after the last step the entry is removed.
   public final boolean saveSignupChoice(ParseUser user, SignupChoice signupChoice) {
      if (user != null) {
         String userId = user.getObjectId();
         // getClass() throws NullPointerException if the user has no object id; the other methods
         // check the same way.
         userId.getClass();
         if (this.getSignupChoice(userId) == signupChoice) {
            int ordinal = signupChoice.ordinal();
            SignupChoice nextChoice;
            // Step order by ordinal: 0 goes to OPT_IN_EMAIL, 1 goes to FIRST_SCAN, and 2 is the
            // last step. Any ordinal above 2 throws NoWhenBranchMatchedException.
            if (ordinal == 0) {
               nextChoice = SignupChoice.OPT_IN_EMAIL;
            } else if (ordinal == 1) {
               nextChoice = SignupChoice.FIRST_SCAN;
            } else if (ordinal == 2) {
               nextChoice = null;
            } else {
               throw new NoWhenBranchMatchedException();
            }

            LazyValue prefsLazy = this.prefsLazy;
            if (nextChoice == null) {
               Prefs.removeKey((SharedPreferences)prefsLazy.getValue(), userId);
               return true;
            }

            Prefs.putString((SharedPreferences)prefsLazy.getValue(), userId, nextChoice.prefValue);
            return true;
         }
      }

      // False for a null user or when the stored step differs from signupChoice; nothing is
      // written then.
      return false;
   }

   public final SharedPreferences getPrefs() {
      return (SharedPreferences)this.prefsLazy.getValue();
   }

   // UserAuthActivity's name for "no signup step is left" (isFirstSignup): a logged-in user with a
   // step left goes on to it, any other may go to the passcode set-up.
   public final boolean hasPasscode(ParseUser user) {
      return isFirstSignup(user);
   }

   public final SignupChoice getSignupChoice(String userId) {
      SharedPreferences prefs = (SharedPreferences)this.prefsLazy.getValue();
      // A missing key gives null, which matches no choice.
      String prefsStringValue = prefs.getString(userId, (String)null);
      SignupChoice.Companion.getClass();

      for (SignupChoice signupChoice : SignupChoice.ALL_CHOICES) {
         // Matching ignores case, so "first_scan" stored would match a prefValue of "FIRST_SCAN".
         // The first match in ALL_CHOICES wins.
         if (signupChoice.prefValue.equalsIgnoreCase(prefsStringValue)) {
            return signupChoice;
         }
      }

      return null;
   }

   public final boolean isFirstSignup(ParseUser user) {
      if (user != null) {
         String userId = user.getObjectId();
         userId.getClass();
         SignupChoice signupChoice = this.getSignupChoice(userId);
         if (signupChoice != null) {
            return false;
         }
      }

      // True for a null user, for no stored entry, and for a stored string that matches no choice.
      return true;
   }

   public final boolean matchesChoice(ParseUser user, SignupChoice signupChoice) {
      if (user != null) {
         String userId = user.getObjectId();
         userId.getClass();
         // Passing null for signupChoice returns true for a user with no recognised stored step.
         if (this.getSignupChoice(userId) == signupChoice) {
            return true;
         }
      }

      return false;
   }
}
