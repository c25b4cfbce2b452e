package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/** Collects this flow into [block] while [owner] is at least STARTED (see [collectIn]). */
fun <T> Flow<T>.observe(owner: LifecycleOwner, block: (T) -> Unit): Job =
    collectIn(owner) { block(it) }

/** The Parcelable of class [type] stored under [key], or null. */
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, type: KClass<T>): T? =
    BundleCompat.getParcelable(this, key, type.java)

/** A title (this) and message dialog: the pair dialog of [BigNumber.createPairFragment]. */
fun Int.dialogCreate(message: Int): ArgsFragment = BigNumber.createPairFragment(this, message)

/** Leaves the sign-in flow with [resultCode], for the caller (StartupActivity) to start it again. */
fun com.rb.rocketbook.ui.login.UserAuthActivity.restartLogin(resultCode: Int) = finishWithResult(resultCode)
