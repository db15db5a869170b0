/*
 * Redirects Android database lookups to one file. The path getter and both open overloads ignore
 * the requested name and use getDbPath, so a SQLiteOpenHelper built on this wrapper opens that
 * file whatever name it passes.
 */
package app.suggest;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * Context wrapper that opens the suggestions database at a fixed path in the app's
 * databases directory.
 */
public class SuggestionsDbContext extends ContextWrapper {

    public final static String TAG = SuggestionsDbContext.class.getSimpleName();

    public SuggestionsDbContext(Context base) {
        super(base);
    }

    /**
     * The suggestions file in the app's databases directory, whatever name is requested.
     */
    public static String getDbPath(Context base) {
        // Resolving through the application context rather than this wrapper keeps the overridden
        // getDatabasePath from calling itself.
        return base.getApplicationContext().getDatabasePath("suggestionsDb-lite.db").getPath();
    }

    @Override
    public File getDatabasePath(String name) {
        return new File(getDbPath(this));
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The error handler is dropped, so both overloads share one opening path.
        return openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase result = null;
        try {
            result = SQLiteDatabase.openDatabase(getDbPath(this), factory, mode);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open DB", e);
        }
        return result;
    }
}
