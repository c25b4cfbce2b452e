/*
 * Opens the local SQLite store named by persistenceKey at schema version 18. Every connection is
 * put into exclusive locking mode, and SchemaUpgrader builds or migrates the tables. Each
 * lifecycle callback first makes sure configuration has run.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.firestore.local.LocalSerializer;

public final class FirestoreSchemaHelper extends SQLiteOpenHelper {

    /**
     * Set once onConfigure runs, so the later callbacks skip a second configuration on the same
     * helper.
     */
    public boolean configured;
    public final LocalSerializer serializer;

    public FirestoreSchemaHelper(Context context, LocalSerializer serializer, String persistenceKey) {
        super(context, persistenceKey, null, 18);
        this.serializer = serializer;
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        this.configured = true;
        Cursor ignored = db.rawQuery("PRAGMA locking_mode = EXCLUSIVE", new String[0]);
        ignored.close();
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        if (!configured) {
            onConfigure(db);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!configured) {
            onConfigure(db);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (!configured) {
            onConfigure(db);
        }
        // Starting from version 0 runs every upgrade step, building the schema from scratch.
        new SchemaUpgrader(db, serializer).runUpgrades(0);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        if (!configured) {
            onConfigure(db);
        }
        new SchemaUpgrader(db, serializer).runUpgrades(fromVersion);
    }
}
