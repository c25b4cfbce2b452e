package unnamed;

import java.math.RoundingMode;

public abstract class DoubleMathUtils {

  public static final int ZERO;

  static {
    ZERO = 0;
    Math.log(2.0);
  }

  /** Returns {@code true} if {@code x} represents a mathematical integer. */
  public static boolean isMathematicalInteger(double x) {
    // A finite nonzero double is an integer when its fraction bits fit within the exponent. For
    // 6.0 = 1.5 x 2^2, one fraction bit is within exponent 2.
    return DoubleBitUtils.isFinite(x)
        && (x == 0.0
            || 52 - Long.numberOfTrailingZeros(DoubleBitUtils.getSignificand(x))
                <= Math.getExponent(x));
  }

  /**
   * Returns {@code true} if {@code x} is exactly equal to {@code 2^k} for some finite integer
   * {@code k}.
   */
  public static boolean isPowerOfTwo(double x) {
    if (x > 0.0 && DoubleBitUtils.isFinite(x)) {
      long bits = DoubleBitUtils.getSignificand(x);
      // A positive finite value is a power of two when its significand has a single set bit.
      return (bits & (bits - 1)) == 0;
    }
    return false;
  }

  /**
   * Returns the base-2 logarithm of {@code value}, rounded up.
   *
   * @throws IllegalArgumentException if {@code value} is not positive and finite
   */
  @SuppressWarnings("fallthrough")
  public static int ceilLog2(double value) {
    // The mode is fixed, so only the CEILING branch is taken.
    RoundingMode mode = RoundingMode.CEILING;
    Preconditions2.checkArgument(value > 0.0 && DoubleBitUtils.isFinite(value), "x must be positive and finite");
    int exponent = Math.getExponent(value);
    // 4.503599627370496E15 is 2^52, which lifts a subnormal into the normal range before the 52 is
    // subtracted back.
    if (Math.getExponent(value) < -1022) {
      // Subnormal value: scale it up by 2^52 and correct the result.
      return ceilLog2(value * 4.503599627370496E15) - 52;
    }
    // getExponent() rounds down; if the value is a power of two the exponent is exact,
    // otherwise rounding up needs the next power of two, which is one higher.
    switch (mode) {
      case UNNECESSARY:
        RoundingChecks.checkRoundingUnnecessary(isPowerOfTwo(value));
        // fall through
      case FLOOR:
        return exponent;
      case CEILING:
        // For example, 3.0 has exponent 1 and gives 2, 4.0 gives 2, and 0.75 has exponent -1 and
        // gives 0.
        return isPowerOfTwo(value) ? exponent : exponent + 1;
      case DOWN:
        return exponent < 0 & !isPowerOfTwo(value) ? exponent + 1 : exponent;
      case UP:
        return exponent >= 0 & !isPowerOfTwo(value) ? exponent + 1 : exponent;
      case HALF_EVEN:
      case HALF_UP:
      case HALF_DOWN:
        // x is the value with its exponent set to zero, so it lies in [1,2)
        double x = Double.longBitsToDouble(Double.doubleToRawLongBits(value)
            & 0xfffffffffffffL | 0x3ff0000000000000L);
        return (x * x > 2.0) ? (exponent + 1) : exponent;
      default:
        Failures.unreachable();
        return 0;
    }
  }
}
