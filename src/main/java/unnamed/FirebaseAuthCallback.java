/*
 * Relays a token and user pair from Firebase Auth's internal callback into the held FirebaseAuth.
 * Both are null-checked, the token is handed to the user first, and then the user, the token and
 * true are passed on to the auth instance.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzl;

import j$.util.Objects;

public class FirebaseAuthCallback implements zzl {
    public final FirebaseAuth auth;

    public FirebaseAuthCallback(FirebaseAuth firebaseAuth) {
        Objects.requireNonNull(firebaseAuth);
        this.auth = firebaseAuth;
    }

    @Override // com.google.firebase.auth.internal.zzl
    public final void zza(zzahv token, FirebaseUser firebaseUser) {
        RuntimeChecks.checkNotNull(token);
        RuntimeChecks.checkNotNull(firebaseUser);
        firebaseUser.zza(token);
        this.auth.zza(firebaseUser, token, true);
    }
}
