package unnamed;

import android.app.PendingIntent;

/**
 * Keeps only requestCode, flags and the content intent. dismissed starts false, and nothing in
 * this class changes it.
 */
public final class NotificationActions {

	public boolean dismissed = false;

	public final PendingIntent contentIntent;

	public final int requestCode;

	public final int flags;

	/**
	 * Only the two codes and the first intent are kept; the other arguments are ignored.
	 */
	public NotificationActions(
		final int requestCode, final int flags, final long expirationDuration, final long expirationTime,
		final PendingIntent contentIntent, final PendingIntent deleteIntent,
		final PendingIntent fullScreenIntent, final PendingIntent actionIntent) {

		this.requestCode = requestCode;
		this.flags = flags;
		this.contentIntent = contentIntent;
	}

}
