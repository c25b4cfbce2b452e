/*
 * Formats a log message with a name prefix and optional arguments, then writes it to Android's log
 * under the tag REALM. Messages of 4000 characters or more are split into pieces before writing.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class RealmLogger {
    public final void log(Named named, LogLevel level, String str, Object... objArr) {
        named.getClass();
        int i = level.priority;
        LinkedHashMap loggers = RealmLogRegistry.loggers;
        String str2 = null;
        // A null or blank message becomes an empty string. Otherwise the name is bracketed in
        // front, as in "[Sync] started".
        if (str != null && !StringUtils.isBlank(str)) {
            str2 = MathUtils.concat("[", named.getName(), "] ", str);
        }
        Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
        if (str2 == null || str2.length() == 0) {
            str2 = "";
        } else if (copyOf.length != 0) {
            Object[] copyOf2 = Arrays.copyOf(copyOf, copyOf.length);
            Locale locale = Locale.US;
            Object[] copyOf3 = Arrays.copyOf(copyOf2, copyOf2.length);
            str2 = String.format(locale, str2, Arrays.copyOf(copyOf3, copyOf3.length));
        }
        if (str2.length() < 4000) {
            logToAndroid(i, str2);
            return;
        }
        // Long messages are split at line breaks into chunks of at most 4000 characters.
        int length = str2.length();
        int i2 = 0;
        while (i2 < length) {
            // For example, a 9000-character line without breaks is logged as 4000, 4000 and 1000
            // characters. Setting i2 to min + 1 then steps past the newline or the end.
            int lineEnd = StringUtils.indexOf(str2, '\n', i2, 4);
            if (lineEnd == -1) {
                lineEnd = length;
            }
            while (true) {
                int min = Math.min(lineEnd, i2 + 4000);
                logToAndroid(i, str2.substring(i2, min));
                if (min >= lineEnd) {
                    i2 = min + 1;
                    break;
                }
                i2 = min;
            }
        }
    }

    public final void logToAndroid(int i, String str) {
        // Priority 1 or lower goes to verbose, 2 to debug and 6 to wtf. Any other value goes
        // through println with that same priority.
        if (i <= 1) {
            Log.v("REALM", str);
        } else if (i == 2) {
            Log.d("REALM", str);
        } else if (i != 6) {
            Log.println(i, "REALM", str);
        } else {
            Log.wtf("REALM", str);
        }
    }
}
