/*
 * Applies a big-text style: apply wraps the holder's platform Notification.Builder in a
 * BigTextStyle with no big content title and with this object's text.
 */
package unnamed;

import android.app.Notification;

public final class NotificationBigText extends HolderBase {
    public CharSequence bigText;

    @Override
    public final void apply(BuilderHolder holder) {
        Notification.Builder builder = (Notification.Builder) holder.builder;
        new Notification.BigTextStyle(builder).setBigContentTitle(null).bigText(this.bigText);
    }

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
