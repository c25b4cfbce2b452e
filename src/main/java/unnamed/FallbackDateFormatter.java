package unnamed;

import java.text.ParseException;
import java.util.Date;

import kotlin.jvm.functions.Function0;

public final class FallbackDateFormatter implements DateFormatterApi, PageOwnerBase {
    public final PrimaryDateFormat primary;
    public final FallbackDateFormat fallback;

    /**
     * Creates a failover formatter instance.
     *
     * @param primaryBuilder the function that constructs the preferred date
     *                       formatter; if it returns null, the fallback
     *                       formatter is used instead
     * @param fallbackBuilder the function that constructs the fallback date
     *                        formatter
     */
    public FallbackDateFormatter(
            FormatSupplier primaryBuilder,
            Function0 fallbackBuilder
    ) {
        primary = (PrimaryDateFormat) primaryBuilder.invoke();
        // Both builders always run, even when the primary formatter is built.
        fallback = (FallbackDateFormat) fallbackBuilder.invoke();
    }

    @Override public String format(Date value) {
        // The primary formatter is used whenever it exists.
        PageOwnerBase formatter = primary != null ? primary : fallback;
        return formatter.format(value);
    }

    @Override public Date parse(String value) throws ParseException {
        DateFormatterApi parser = primary != null ? primary : fallback;
        Date result = parser.parse(value);
        // A null parse result becomes a NullPointerException, so callers never receive null.
        if (result != null) return result;
        throw new NullPointerException();
    }
}
