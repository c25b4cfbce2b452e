/*
 * Pairs a Context with a DataSource. The main-looper Handler built in the constructor is not
 * stored anywhere.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ContextHolder {
    public final Context context;
    public final DataSource dataSource;

    public ContextHolder(DataSource dataSource, Context context) {
      new Handler(Looper.getMainLooper());
      this.dataSource = dataSource;
      this.context = context;
    }
  }
