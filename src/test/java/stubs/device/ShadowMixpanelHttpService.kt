/*
 * The device's network as a phone has it, for mixpanel-android (served, used as it is): on a phone
 * api.mixpanel.com resolves to the analytics host's public address; here every host resolves to the
 * stand-in server on 127.0.0.1, which the library's ad-blocker check (its host at a loopback
 * address) would take for a blocker, and then it would send nothing. Only that check is left out;
 * the events go to api.mixpanel.com as the library sends them. Applied to every run through
 * src/test/resources/robolectric.properties.
 */
package stubs.device

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "com.mixpanel.android.util.HttpService", isInAndroidSdk = false)
class ShadowMixpanelHttpService {
    @Implementation
    fun checkIsMixpanelBlocked() {
    }
}
