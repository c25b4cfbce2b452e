/*
 * Checks whether an int is a known number of one of four Firebase In-App Messaging enums, chosen
 * by kind. isValid returns true exactly when that enum's forNumber finds a constant for the
 * number.
 */
package unnamed;

import com.google.firebase.inappmessaging.DismissType;
import com.google.firebase.inappmessaging.EventType;
import com.google.firebase.inappmessaging.FetchErrorReason;
import com.google.firebase.inappmessaging.RenderErrorReason;

public final class EnumVerifier implements EnumNumberVerifier {
	public static final EnumVerifier DISMISS_TYPE = new EnumVerifier(0);
	public static final EnumVerifier EVENT_TYPE = new EnumVerifier(1);
	public static final EnumVerifier FETCH_ERROR_REASON = new EnumVerifier(2);
	public static final EnumVerifier RENDER_ERROR_REASON = new EnumVerifier(3);
	/**
	 * 0 selects DismissType, 1 EventType, 2 FetchErrorReason, anything else RenderErrorReason.
	 */
	public final int kind;

	public EnumVerifier(int kind) {
		this.kind = kind;
	}

	@Override
	public final boolean isValid(int number) {
		switch(this.kind) {
		case 0:
			return DismissType.forNumber(number) != null;
		case 1:
			return EventType.forNumber(number) != null;
		case 2:
			return FetchErrorReason.forNumber(number) != null;
		// Covers kind 3 and also any other kind value.
		default:
			return RenderErrorReason.forNumber(number) != null;
		}
	}
}
