package unnamed

import android.os.Build

object DeviceInfo {
    /** The Android release of this device, e.g. "7.0". */
    @JvmStatic
    fun androidVersionName(): String = Build.VERSION.RELEASE
}
