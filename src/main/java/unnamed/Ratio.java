/*
 * Holds a numerator and denominator with a kind. toString prints them as "n/d" only for kind 3;
 * for example, 16 and 9 give "16/9". Every other kind uses Object's default text.
 */
package unnamed;

public final class Ratio {
	public final int kind;

	public Ratio(int kind) {
		this.kind = kind;
		switch(kind) {
		case 4:
			// Only kind 4 sets the fields here, both to Long.MIN_VALUE + 1; other kinds leave them
			// at 0.
			this.numerator = -9223372036854775807L;
			this.denominator = -9223372036854775807L;
			return;
		default:
		}
	}

	public Ratio(long numerator, long denominator, int kind, byte marker) {
		this.kind = kind;
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public Ratio(long numerator, long denominator, int marker) {
		this.kind = 1;
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public String toString() {
		switch(this.kind) {
		case 3:
			return String.valueOf(this.numerator) + '/' + this.denominator;
		default:
			return super.toString();
		}
	}

	public long numerator;
	public long denominator;
}
