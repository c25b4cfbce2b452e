/*
 * Holds the position of a failed item together with the throwable that caused the failure.
 */
package unnamed;

public final class FailedResult extends PositionedBase {
	public final Throwable cause;

	public FailedResult(int position, Throwable th) {
		super(position);
		this.cause = th;
	}
}
