/*
 * Hands out one shared helper whose context wrapper pins the database to the fixed suggestions
 * file. The create and upgrade hooks only log, so the helper never builds or changes the schema
 * itself.
 */
package app.suggest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite helper for the suggestions database.
 */
public class SuggestionsDbHelper extends SQLiteOpenHelper {

    public static SuggestionsDbHelper instance;

    public final static String TAG = SuggestionsDbHelper.class.getSimpleName();

    public SuggestionsDbHelper(Context context) {
        // The name passed here is not used for the path, because the wrapper substitutes its own,
        // and the schema version is 1.
        super(new SuggestionsDbContext(context), "suggestionsDb-lite.db", null, 1);
    }

    public static SuggestionsDbHelper getInstance(Context context) {
        // Created on the first call only; the context of later calls is ignored.
        if (instance == null) {
            instance = new SuggestionsDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(TAG, "Suggestions DB onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version changes leave the existing tables untouched.
        Log.d(TAG, "Suggestions DB onUpgrade, old,new" + oldVersion + "," + newVersion);
    }
}
