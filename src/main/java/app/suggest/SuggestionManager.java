/*
 * Drives word suggestions for the keyboard. initialize either reopens an existing database or,
 * when its tables are missing, starts a download that an ExtractTask follows up. lookup and submit
 * do nothing until the database reports ready. Each call queues a fresh Runnable on one
 * single-thread executor, so lookups and usage updates run one at a time in the order they were
 * called. A loader posts its result to the static handler, which passes it to the KeyboardService
 * listener, and an updater raises a word's usage count under a lock on SuggestionDb.class.
 */
package app.suggest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public class SuggestionManager {
    /**
     * Static, so it is built when the class is first initialized, and the no-argument Handler
     * constructor binds it to that thread's Looper; results are delivered on that thread.
     */
    public static SuggestionHandler handler = new SuggestionHandler();
    public SuggestionLoader loader;
    /**
     * One worker thread, so lookups and usage updates never run in parallel.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    public SuggestionDb suggestionDb;
    public WordUsageUpdater updater;
    public SuggestionListener keyboardListener;

    public void initialize(Context context) {
        if (suggestionDb == null) suggestionDb = new SuggestionDb();
        // Returns early while a download or reopen is in progress or already done, so repeated
        // calls while updating is set do not start a second one.
        if (suggestionDb.ready || suggestionDb.updating) return;
        suggestionDb.updating = true;
        // With no tables, the archive is downloaded and handed to an ExtractTask as the download
        // listener; otherwise the existing database is only reopened.
        if (!SuggestionDb.hasTables(context)) {
            String filePath = context.getFilesDir() + "/suggestionsDb-lite.zip";
            ExtractTask task = new ExtractTask(suggestionDb, filePath, context);
            Thread downloader = new SuggestionDbDownloader(suggestionDb, context, task);
            downloader.start();
        } else {
            suggestionDb.reopen(context);
        }
    }

    public void submit(Context context, String word, Options options) {
        // Words submitted before the database is ready are not counted.
        if (suggestionDb.ready) {
            // Each submit gets its own updater, so a word waiting in the queue is not overwritten.
            this.updater = new WordUsageUpdater();
            updater.suggestionDb = suggestionDb;
            updater.word = word;
            updater.context = context;
            updater.options = options;
            executor.execute(updater);
        }
    }

    public void lookup(Context context, String word, Options options) {
        if (suggestionDb.ready) {
            // Set on every lookup because the handler is static and shared by every manager, so
            // results go to this manager's current listener.
            handler.listener = keyboardListener;
            // Each lookup gets its own loader, and the one worker runs them in order, so the
            // last result shown is for the last word asked.
            this.loader = new SuggestionLoader();
            loader.suggestionDb = suggestionDb;
            loader.word = word;
            loader.context = context;
            loader.options = options;
            executor.execute(loader);
        }
    }

    /**
     * Inner class whose fields are set by lookup before it is queued and then read on the worker
     * thread.
     */
    public class SuggestionLoader implements Runnable {
        public String word = null;
        public Options options = null;
        public Context context = null;
        public SuggestionDb suggestionDb;

        public SuggestionLoader() {
        }

        @Override
        public void run() {
            String word = this.word;
            try {
                List<Suggestion> list = suggestionDb.suggest(context, word, options);
                Message msg = new Message();
                // 1 is the only code SuggestionHandler acts on.
                msg.what = 1;
                msg.obj = new SuggestionResult(word, list);
                handler.sendMessage(msg);
            } catch (Exception e) {
                // A failed lookup posts nothing, so the bar keeps its previous suggestions.
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class whose fields are set by submit before it is queued.
     */
    public class WordUsageUpdater implements Runnable {
        public String word = null;
        public Options options = null;
        public Context context = null;
        public SuggestionDb suggestionDb;

        public WordUsageUpdater() {
        }

        @Override
        public void run() {
            String word = this.word;
            SQLiteDatabase mdb = null;
            // When the write database is closed, this run only reopens it and the word is not
            // counted.
            if (suggestionDb.writeDb == null || !suggestionDb.writeDb.isOpen()) {
                suggestionDb.reopen(context);
                return;
            }
            mdb = suggestionDb.writeDb;

            // The lock on SuggestionDb.class makes this read-then-write step exclusive against any
            // other code that locks the same class.
            synchronized (SuggestionDb.class) {
                try {
                    String table = SuggestionDb.tableNameFor(word);

                    // An empty table name from tableNameFor means there is no table to record the
                    // word in.
                    if (table.equals("")) return;

                    if (mdb == null) {
                        try {
                            SuggestionsDbHelper mDbHelper =
                                    SuggestionsDbHelper.getInstance(context.getApplicationContext());
                            mdb = mDbHelper.getWritableDatabase();

                            if (mdb == null || mdb.getVersion() == 0) return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Cursor cr = null;
                    try {
                        // Single quotes are doubled for the SQL string literal; for example, it's
                        // becomes it''s.
                        String escapedWord = word.replaceAll("'", "''");
                        cr = mdb.rawQuery("select usage from " + table + " where word = '" + escapedWord + "'", null);
                        // When the row exists, usage goes from n to n + 1 (4 becomes 5); otherwise
                        // the word is inserted with frequency 0 and usage 1.
                        if (cr.moveToFirst()) {
                            ContentValues values = new ContentValues();
                            values.put("usage", cr.getInt(0) + 1);
                            mdb.update(table, values, "word = '" + escapedWord + "'", null);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("word", word);
                            values.put("frequency", 0);
                            values.put("usage", 1);
                            mdb.insert(table, null, values);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed even when the query or the update throws.
                        if (cr != null)
                            cr.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Its listener must be a KeyboardService, since it is cast to one before showSuggestions is
     * called.
     */
    public static class SuggestionHandler extends Handler {

        public SuggestionListener listener;

        public SuggestionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SuggestionResult result = (SuggestionResult) msg.obj;
                ((KeyboardService) listener).showSuggestions(result.word, result.suggestions);
            }
        }
    }

    /**
     * Carries the word together with its list, so the handler shows suggestions beside the word
     * they were computed for.
     */
    public class SuggestionResult {
        public String word;
        public List<Suggestion> suggestions;

        public SuggestionResult(String word, List<Suggestion> suggestions) {
            this.word = word;
            this.suggestions = suggestions;
        }
    }

    public interface SuggestionListener {
        /** Up to three suggestions for the word, in order. */
        void showSuggestions(String word, List<Suggestion> suggestions);

        /** A suggestion, or a clipboard prediction, chosen from the bar. */
        void commitSuggestion(String suggestion);
    }
}
