/*
 * Subclasses TypeHolder so its List<FirebaseFileSync.ToDelete> type argument stays in the generic
 * supertype.
 */
package unnamed

import com.rb.rocketbook.store.remote.FirebaseFileSync

class ToDeleteListType : TypeHolder<List<FirebaseFileSync.ToDelete>>()
