/*
 * Builder whose chained setters each store one string and return this; zza() with no argument
 * creates an AuthUserInfo from the user id, email and photo URL, passing null for any value never
 * set.
 */
package unnamed;

import com.google.firebase.auth.internal.zzi;
import com.google.firebase.auth.internal.zzj;

public final class UserInfoBuilder extends zzi {
   public String userId;
   public String email;
   public String photoUrl;

   @Override
   public final zzj zza() {
      return new AuthUserInfo(this.userId, this.email, this.photoUrl);
   }

   @Override
   public final zzi zzb(String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
   }

   @Override
   public final zzi zzc(String userId) {
      this.userId = userId;
      return this;
   }

   @Override
   public final zzi zza(String email) {
      this.email = email;
      return this;
   }
}
