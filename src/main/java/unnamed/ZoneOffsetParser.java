/*
 * Matches ISO 8601 zone designators with a compiled regex and sets the matched text as a
 * Calendar's time zone.
 */
package unnamed;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Parsing ISO 8601 Time zone designator "Z" or "(+|-)hh" or "(+|-)hhmm" or "(+|-)hh:mm"
 */
public final class ZoneOffsetParser extends PatternParser {

    /**
     * Each pattern accepts Z or a signed offset; for example +05 fits the first, +0530 the second
     * and +05:30 the third.
     */
    public static final ZoneOffsetParser hoursOnlyPattern = new ZoneOffsetParser("(Z|(?:[+-]\\d{2}))");
    public static final ZoneOffsetParser basicPattern = new ZoneOffsetParser("(Z|(?:[+-]\\d{2}\\d{2}))");
    public static final ZoneOffsetParser extendedPattern = new ZoneOffsetParser("(Z|(?:[+-]\\d{2}(?::)\\d{2}))");

    public ZoneOffsetParser(String pattern) {
        super();
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public final void setZone(Calendar calendar, String zone) {
        calendar.setTimeZone(ZoneLookup.forOffset(zone));
    }
}
