/*
 * SQLiteOpenHelper whose create and upgrade hooks do nothing and whose downgrade empties the
 * schema instead of migrating it.
 */
package unnamed;

import android.util.Log;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
   @Override
   public final void onCreate(SQLiteDatabase database) {
   }

   @Override
   public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Drops every schema object except SQLite's own sequence table.
      try (Cursor cursor = database.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null)) {
         // Each sqlite_master row gives an object type such as table, index, view or trigger and
         // its name, which go straight into the DROP statement.
         while (cursor.moveToNext()) {
            String type = cursor.getString(0);
            String name = cursor.getString(1);
            if (!"sqlite_sequence".equals(name)) {
               String sql = "DROP " + type + " IF EXISTS " + name;
               try {
                  // A failing DROP is logged and the loop goes on, so one bad object does not stop
                  // the rest; IF EXISTS lets an object that was already removed along with its
                  // table pass quietly.
                  database.execSQL(sql);
               } catch (SQLException e) {
                  Log.e("SADatabaseProvider", "Error executing " + sql, e);
               }
            }
         }
      }
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }

   /**
    * The arguments pass straight to SQLiteOpenHelper; onDowngrade runs when version is lower than
    * the version stored in the database file.
    */
   public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(context, name, factory, version);
   }
}
