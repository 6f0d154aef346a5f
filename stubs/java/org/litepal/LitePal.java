// Stand-in for LitePal (not served by any registry): keeps the application context and opens the one database file.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DATABASE_NAME = "bieshupic.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Opens the database on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
