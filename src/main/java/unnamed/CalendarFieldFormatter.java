/*
 * Formats one Calendar field as decimal digits, with kind choosing the style: kind 0 writes at
 * least two digits, and any other kind writes only the digits it needs. appendTo reads the field
 * and hands the value to appendPaddedNumber, and maxLength gives a size estimate for each kind.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarFieldFormatter implements NumberFieldRule {
    public final int field;
    public final int kind;

    public CalendarFieldFormatter(int field, int kind) {
        this.kind = kind;
        this.field = field;
    }

    @Override
    public final void appendTo(StringBuilder sb, Calendar calendar) {
        int kind = this.kind;
        int field = this.field;
        switch (kind) {
            case 0:
                appendPaddedNumber(calendar.get(field), sb);
                return;
            default:
                appendPaddedNumber(calendar.get(field), sb);
                return;
        }
    }

    @Override
    public final void appendPaddedNumber(int value, StringBuilder sb) {
        switch (this.kind) {
            case 0:
                if (value < 100) {
                    DigitFormatter.appendTwoDigits(value, sb);
                    return;
                } else {
                    DigitFormatter.appendDigits(sb, value, 2);
                    return;
                }
            default:
                if (value < 10) {
                    sb.append((char) (value + 48));
                    return;
                } else if (value < 100) {
                    DigitFormatter.appendTwoDigits(value, sb);
                    return;
                } else {
                    DigitFormatter.appendDigits(sb, value, 1);
                    return;
                }
        }
    }

    @Override
    public final int maxLength() {
        switch (this.kind) {
            case 0:
                return 2;
            default:
                return 4;
        }
    }
}
