/*
 * Serves word-completion suggestions from a local SQLite file whose words are split into tables
 * keyed by a word's normalized first character. extractZip writes a downloaded zip over the
 * database file. After that, reopen checks hasTables and, on the single-thread executor, fetches
 * the read and write handles and sets ready. suggest takes the text typed so far, isolates its
 * last word and picks the table using the same first-character folding that tableNameFor applies.
 * It then queries up to three words ranked by usage and frequency. The static SearchState carries
 * the trailing-hal flag for all instances.
 */
package app.suggest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.keyboard.WordUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Offline database for Auto-Complete Suggestions.
 * Contains Sinhalese spelling suggestions grouped in tables by the first character
 * Used SQLite databases on local storage
 * Holds 2 instances, one for read, one for write
 */

public class SuggestionDb {

    public static String TAG = SuggestionDb.class.getSimpleName();

    /**
     * Joined to the decimal value of the folded first character, so a word starting with 'b' maps
     * to suggestionsTable_98.
     */
    private static final String TABLE_PREFIX = "suggestionsTable_";

    /**
     * Both stay null until reopen's background task fills them. suggest queries only readDb, and
     * when it finds readDb closed it clears both so that reopen fetches fresh ones.
     */
    public SQLiteDatabase readDb;
    public SQLiteDatabase writeDb;

    /**
     * Static, so one flag is shared by every instance and persists between suggest calls. suggest
     * creates it on first use.
     */
    public static SearchState state;

    //SinglePool Executor for background DB tasks
    public Executor executor = Executors.newFixedThreadPool(1);

    //status flags
    public boolean updating = false;
    /**
     * Set only by reopen's task. This class only ever clears updating to false, both when reopen
     * finds no tables and after its background open.
     */
    public boolean ready = false;

    public SuggestionDb() {
        readDb = null;
        writeDb = null;
    }

    /**
     * Uses outputDirectory as the database file path itself. The old file is deleted and
     * recreated, only the first zip entry is copied into it, and then the zip is deleted.
     */
    public static void extractZip(SuggestionDb owner, String zipPath, String outputDirectory) throws IOException {

        File dbFile = new File(outputDirectory);
        if (dbFile.exists()) {
            dbFile.delete();
        }
        // The file is recreated before the zip is read, so a zip with no entries still replaces
        // the old database with a zero-length file.
        dbFile.createNewFile();

        File zipFile = new File(zipPath);
        FileInputStream fin = new FileInputStream(zipFile);
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));

        byte[] buffer = new byte[1024];
        ZipEntry ze = zin.getNextEntry();

        if (ze != null) {

            long size = ze.getSize();
            FileOutputStream fout = new FileOutputStream(dbFile);
            BufferedOutputStream dest = new BufferedOutputStream(fout, 1024);

            int c;
            // Copies in 1024-byte chunks. read returns -1 at the end of the current entry, so
            // later entries are never copied.
            while ((c = zin.read(buffer, 0, 1024)) != -1) {
                dest.write(buffer, 0, c);
            }

            dest.flush();
            dest.close();

        }

        fin.close();
        zin.close();

        // The zip is removed only after the copy finishes, because an exception earlier leaves
        // this step unreached.
        if (zipFile.exists()) {
            zipFile.delete();
        }

    }

    /**
     * word must be non-empty because array[0] is read unconditionally. Returns an empty string
     * when the first character is not in the Sinhala range, not a digit and not an ASCII letter.
     * Otherwise it lowercases an ASCII capital and folds certain Sinhala starts. Example: "Hello"
     * starts with 'h' = 104, giving suggestionsTable_104.
     */
    public static String tableNameFor(String word) {

        char[] array = word.toCharArray();

        // Digits count as Sinhala here and pass through the fold, where none matches, so a word
        // starting with '7' maps to suggestionsTable_55.
        boolean isSinhala = (array[0] >= 0x0D85 && array[0] <= 0x0DC6) || (array[0] >= '0' && array[0] <= '9');
        boolean isEnglish = (array[0] >= 'A' && array[0] <= 'Z') || (array[0] >= 'a' && array[0] <= 'z');

        if (!isSinhala && !isEnglish) return "";

        for (int i = 0, count = array.length; i < count; i++) {
            if (array[i] >= 'A' && array[i] <= 'Z') {
                array[i] = (char) (array[i] + ('a' - 'A'));
            }
        }

        char firstLetter = array[0];

        // Folds related first letters onto one code so that words beginning with either share a
        // table. For example, a word starting with 0x0DB7 is looked up in the table for 0x0DB6,
        // suggestionsTable_3510.
        if (isSinhala) {

            if (firstLetter == 0x0D9B) {
                firstLetter = 0x0D9A;
            } else if (firstLetter == 0x0D9D) {
                firstLetter = 0x0D9C;
            } else if (firstLetter == 0x0DB3) {
                firstLetter = 0x0DAC;
            } else if (firstLetter == 0x0DB5) {
                firstLetter = 0x0DB4;
            } else if (firstLetter == 0x0DB7) {
                firstLetter = 0x0DB6;
            } else if (firstLetter == 0x0DC1) {
                firstLetter = 0x0DC3;
            } else if (firstLetter == 0x0DA0 || firstLetter == 0x0DA1) {
                firstLetter = 0x0D9A;
            } else {
                switch (firstLetter) {
                    case 0x0DAD:
                    case 0x0DAE:
                        firstLetter = 0x0DA7;
                        break;
                    case 0x0DAF:
                    case 0x0DB0:
                        firstLetter = 0x0DA9;
                        break;
                }
            }

        }

        String tableName = TABLE_PREFIX + String.valueOf((int) firstLetter);

        return tableName;

    }

    /**
     * Opens the file read-only and reports whether it has any table besides android_metadata and
     * sqlite_sequence. A missing or unreadable file throws, which is logged and yields false.
     */
    public static boolean hasTables(Context context) {

        SQLiteDatabase db = null;

        try {

            String dbPath = SuggestionsDbContext.getDbPath(context);
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);

            String countQuery = "SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name != 'sqlite_sequence'";
            // Only the row count matters. Returning from inside the try still runs the finally
            // block, so db is closed before the result reaches the caller.
            try (Cursor cursor = db.rawQuery(countQuery, null)) {
                return (cursor.getCount() > 0);
            }

        } catch (Exception e) {

            //if database not exist, will throw exception, close and return false
            Log.d(TAG, "DB not found");

        } finally {

            if (db != null) {
                db.close();
            }

        }

        //any exception counts as no tables
        return false;

    }

    /**
     * Returns at most three database matches for the last word of the text, recased to follow the
     * user's capitals. One emoji may come before them, and the typed word itself is returned if
     * the list is otherwise empty. Early exits, a closed handle and exceptions return whatever was
     * collected, which is empty unless the emoji was already added.
     */
    public List<Suggestion> suggest(Context context, String word, Options options) {

        // Without options, unicode is on and singlish is off.
        boolean unicode = true;
        boolean singlish = false;
        if (options != null) {
            unicode = options.unicode;
            singlish = options.singlish;
        }

        if (state == null) {
            state = new SearchState();
        }

        String currentWord;
        if (word == null || word.length() == 0) {
            currentWord = "";
        } else {

            // Strips one trailing marker before the prefix search. In unicode mode a final 0x0DCA
            // is removed and recorded in state.endsWithHal. In non-unicode mode the pair 0x2063
            // then 0x0DD9 is removed. A final 0x200D is removed in either mode. Each non-empty
            // input sets the flag, so it does not carry over between words.
            if (word.charAt(word.length() - 1) == 0x0DCA && unicode) {
                currentWord = word.substring(0, word.length() - 1);
                state.endsWithHal = true;
            } else if (word.length() > 1 && word.charAt(word.length() - 1) == 0x0DD9 && word.charAt(word.length() - 2) == 0x2063 && !unicode) {
                currentWord = word.substring(0, word.length() - 2);
                state.endsWithHal = false;
            } else if (word.charAt(word.length() - 1) == 0x200D) {
                currentWord = word.substring(0, word.length() - 1);
                state.endsWithHal = false;
            } else {
                currentWord = word;
                state.endsWithHal = false;
            }

            // Scans backward so that only the text after the last separator is kept. For example,
            // if a space counts as a separator, "good mor" becomes "mor". A separator in the final
            // position sets currentWord to null, so nothing is suggested between words.
            for (int i = currentWord.length() - 1; i >= 0; i--) {
                char currentChar = currentWord.charAt(i);
                if (WordUtils.isSeparator(currentChar)) {
                    if (i == currentWord.length() - 1) {
                        currentWord = null;
                    } else {
                        currentWord = currentWord.substring(i + 1);
                    }
                    break;
                }
            }

        }

        // Captured once so that the ending logic and the query below agree on this call's value.
        final boolean endsWithHal = state.endsWithHal;

        final List<Suggestion> suggestions = new ArrayList<>();
        if (currentWord == null || currentWord.length() == 0) {
            return suggestions;
        }

        Cursor cursor = null;

        try {

            char[] suggestionCharArray = currentWord.toCharArray();

            // Same start classification as tableNameFor. The word is non-empty here, so index 0
            // exists.
            boolean isSinhala = ((suggestionCharArray[0] >= 0x0D85 && suggestionCharArray[0] <= 0x0DC6) || (suggestionCharArray[0] >= '0' && suggestionCharArray[0] <= '9'));
            boolean isEnglish = ((suggestionCharArray[0] >= 'A' && suggestionCharArray[0] <= 'Z') || (suggestionCharArray[0] >= 'a' && suggestionCharArray[0] <= 'z'));

            if (!isSinhala && !isEnglish) {
                //For words that start neither in Sinhala nor English
                return suggestions;
            }

            int length = suggestionCharArray.length;
            // capitals marks which typed positions were ASCII capitals, and is used to recase
            // results. allCaps stays true only if every position is a capital, so "OK" counts as
            // all caps but "O1" does not.
            boolean[] capitals = new boolean[length];
            boolean allCaps = true;

            for (int i = 0; i < length; i++) {
                if (suggestionCharArray[i] >= 'A' && suggestionCharArray[i] <= 'Z') {
                    capitals[i] = true;
                } else {
                    allCaps = false;
                }
            }

            // Doubles single quotes so they stay literal inside the quoted LIKE pattern. The
            // escaped word is also what the length check and the emoji lookup use, while
            // suggestionCharArray keeps the unescaped text.
            currentWord = currentWord.replaceAll("'", "''"); //fix for strings that has '

            //get the starting character of the word
            char start = suggestionCharArray[0];
            // Lowercasing only the start character picks the same table for "Hello" and "hello".
            if (start >= 'A' && start <= 'Z') {
                start = (char) (start + ('a' - 'A'));
            }

            // Same folding as tableNameFor, so both compute identical table names for a given
            // start.
            if (isSinhala) {

                if (start == 0x0D9B) {
                    start = 0x0D9A;
                } else if (start == 0x0D9D) {
                    start = 0x0D9C;
                } else if (start == 0x0DB3) {
                    start = 0x0DAC;
                } else if (start == 0x0DB5) {
                    start = 0x0DB4;
                } else if (start == 0x0DB7) {
                    start = 0x0DB6;
                } else if (start == 0x0DC1) {
                    start = 0x0DC3;
                } else if (start == 0x0DA0 || start == 0x0DA1) {
                    start = 0x0D9A;
                } else {
                    switch (start) {
                        case 0x0DAD:
                        case 0x0DAE:
                            start = 0x0DA7;
                            break;
                        case 0x0DAF:
                        case 0x0DB0:
                            start = 0x0DA9;
                            break;
                    }
                }

            }

            String tableName = TABLE_PREFIX + String.valueOf((int) start);

            //Top 3 results
            final int count = 3;

            //alternative last letters for words typed with a trailing hal
            String ending = null;
            String ending2 = null;

            // This is the word without its last character. When the word ends with a hal, the
            // query also matches this prefix followed by a substitute last letter.
            String startString = "";
            if (length > 1) {
                startString = String.valueOf(suggestionCharArray, 0, length - 1).replaceAll("'", "''");
            }

            // The last letter selects up to two alternative letters. For example, a word ending in
            // 0x0DA7 also matches words where that letter is 0x0DAD or 0x0DAE. For 0x0D9A the
            // alternatives depend on singlish. Letters without a case add nothing.
            if (endsWithHal) {
                char lastChar = suggestionCharArray[suggestionCharArray.length - 1];
                switch (lastChar) {
                    case 0x0D9A:
                        if (singlish) {
                            ending = "\u0da0";
                            ending2 = "\u0da1";
                        } else {
                            ending = "\u0d9b";
                        }
                        break;
                    case 0x0D9C:
                        ending = "\u0d9d";
                        break;
                    case 0x0DA7:
                        ending = "\u0dad";
                        ending2 = "\u0dae";
                        break;
                    case 0x0DA9:
                        ending = "\u0daf";
                        ending2 = "\u0db0";
                        break;
                    case 0x0DAC:
                        ending = "\u0db3";
                        break;
                    case 0x0DB4:
                        ending = "\u0db5";
                        break;
                    case 0x0DB6:
                        ending = "\u0db7";
                        break;
                    case 0x0DC3:
                        ending = "\u0dc1";
                        break;
                }
            }

            StringBuilder sb = new StringBuilder();

            // Built by concatenation. For "ab" without a hal this gives: select word from
            // suggestionsTable_97 where (word like 'ab%' ) and (word not like '% e' ) order by
            // usage desc, frequency desc limit 0, 3 COLLATE NOCASE.
            sb.append("select word from ").append(tableName).append(" where (word like '").append(currentWord).append("%' ");

            if (endsWithHal) {
                if (ending != null) {
                    sb.append(" or word like '").append(startString).append(ending).append("%'");
                }
                if (ending2 != null) {
                    sb.append(" or word like '").append(startString).append(ending2).append("%' ");
                }
            }

            sb.append(" ) ");

            // Words shorter than three characters exclude entries that end in a space followed by
            // 'e'. For these words, one emoji keyed by the exact word is put first in the list.
            if (currentWord.length() < 3) {
                sb.append(" and (word not like '% e' ) ");
                //dictionary entries for emoji usages
                Suggestion emoji = EmojiTable.emojis.get(currentWord);
                if (emoji != null) {
                    suggestions.add(emoji);
                }
            }

            sb.append(" order by usage desc, frequency desc limit 0, ").append(count).append(" COLLATE NOCASE");

            // The query runs only while readDb is open. If it is closed, both references are
            // dropped so reopen's task fetches new ones, and this call returns without database
            // results.
            if (readDb.isOpen()) {
                cursor = readDb.rawQuery(sb.toString(), null);
            } else {
                writeDb = null;
                readDb = null;
                reopen(context);
                return suggestions;
            }

            // Deduplicates case-insensitively for words starting with an ASCII letter and exactly
            // for the rest. At most count rows arrive, but fewer may be kept.
            Set<String> unique = new HashSet<>(count);
            String word1 = null;

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                word1 = cursor.getString(0);

                if (isEnglish ? unique.contains(word1.toLowerCase()) : unique.contains(word1)) {
                    cursor.moveToNext();
                    continue;
                }
                if (isEnglish) {
                    unique.add(word1.toLowerCase());
                } else {
                    unique.add(word1);
                }

                char array[] = word1.toCharArray();

                // Recasing applies only when the result is at least as long as the typed word.
                // Each typed position copies the user's case. If two or more characters were all
                // capitals, the rest is uppercased too. Typing "HE" against "hello" gives "HELLO",
                // "He" gives "Hello", and "H" gives "Hello".
                if (array.length >= length) {
                    for (int i = 0; i < length; i++) {
                        if (capitals[i]) {
                            if (array[i] >= 'a' && array[i] <= 'z') {
                                array[i] = (char) (array[i] - ('a' - 'A'));
                            }
                        } else {
                            if (array[i] >= 'A' && array[i] <= 'Z') {
                                array[i] = (char) (array[i] + ('a' - 'A'));
                            }
                        }
                    }
                    if (allCaps && length > 1) {
                        for (int i = length; i < array.length; i++) {
                            if (array[i] >= 'a' && array[i] <= 'z') {
                                array[i] = (char) (array[i] - ('a' - 'A'));
                            }
                        }
                    }
                }

                // Passes the stored word first and the recased text second.
                suggestions.add(new Suggestion(cursor.getString(0), String.valueOf(array)));
                cursor.moveToNext();
            }

            // If nothing was collected, including no emoji, the unescaped typed word is offered
            // instead.
            if (suggestions.isEmpty()) {

                suggestions.add(new Suggestion(String.valueOf(suggestionCharArray), String.valueOf(suggestionCharArray)));

            }

            cursor.close();

        } catch (Exception error) {
            //query errors give no further suggestions
        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return suggestions;

    }

    /**
     * Checks tables synchronously on the caller's thread, then opens the handles on the executor,
     * so the handles and ready change after this call returns. Only null handles are replaced, so
     * callers who want fresh handles must null them first, as suggest does.
     */
    public final void reopen(final Context context) {

        if (!hasTables(context)) {
            updating = false;
            return;
        }

        Runnable task = new Runnable() {

            @Override
            public void run() {

                try {

                    if (readDb == null) {
                        readDb = SuggestionsDbHelper.getInstance(context).getReadableDatabase();
                    }

                    if (writeDb == null) {
                        writeDb = SuggestionsDbHelper.getInstance(context).getWritableDatabase();
                    }

                    // Requires both handles and a nonzero user_version on each.
                    ready = readDb != null && writeDb != null && readDb.getVersion() != 0 && writeDb.getVersion() != 0;

                } catch (Exception error) {

                    Log.e(TAG, "Error Accessing Database", error);

                }

                // Runs after the catch too, so a failed open never leaves updating set.
                updating = false;

            }

        };

        executor.execute(task);

    }

    /**
     * A fixed map from a short word to a single emoji suggestion whose two parts are the same
     * emoji. suggest consults it only for words shorter than three characters, using the
     * quote-escaped word as the key.
     */
    public static class EmojiTable {

        public static final Map<String, Suggestion> emojis = new HashMap<>();

        static {
            emojis.put("\u0dad\u0dda", new Suggestion("☕", "☕")); //tee
            emojis.put("\u0d91\u0d9a", new Suggestion("☝", "☝")); //eka
            emojis.put("\u0d85\u0dad", new Suggestion("✋", "✋")); //atha
            emojis.put("\u0da2\u0dba", new Suggestion("✌", "✌")); //jaya
            emojis.put("\u0dc5\u0dba", new Suggestion("❤", "❤"));
            emojis.put("\u0dc4\u0db3", new Suggestion("\uD83C\uDF19", "\uD83C\uDF19")); //handa
            emojis.put("\u0dc4\u0daf", new Suggestion("\uD83C\uDF19", "\uD83C\uDF19"));
            emojis.put("\u0dc3\u0db3", new Suggestion("\uD83C\uDF19", "\uD83C\uDF19")); //sandha
            emojis.put("\u0d89\u0dbb", new Suggestion("\uD83C\uDF1E", "\uD83C\uDF1E")); //ira
            emojis.put("\u0d9c\u0dc3", new Suggestion("\uD83C\uDF33", "\uD83C\uDF33")); //gasa
            emojis.put("\u0d9a\u0da7", new Suggestion("\uD83D\uDC44", "\uD83D\uDC44")); //kata
            emojis.put("ok", new Suggestion("\uD83D\uDC4D", "\uD83D\uDC4D"));
            emojis.put("\u0d91\u0dc5", new Suggestion("\uD83D\uDC4D", "\uD83D\uDC4D")); //ela
            emojis.put("\u0d91\u0dbd", new Suggestion("\uD83D\uDC4D", "\uD83D\uDC4D"));
            emojis.put("no", new Suggestion("\uD83D\uDC4E", "\uD83D\uDC4E"));
            emojis.put("\u0d9c\u0da7", new Suggestion("\uD83D\uDCAA", "\uD83D\uDCAA")); //gata
            emojis.put("tv", new Suggestion("\uD83D\uDCFA", "\uD83D\uDCFA"));
            emojis.put("\u0dc3\u0d9f", new Suggestion("\uD83D\uDE0E", "\uD83D\uDE0E"));
            emojis.put("\u0db6\u0dba", new Suggestion("\uD83D\uDE31", "\uD83D\uDE31")); //baya
            emojis.put("\u0d9c\u0dd6", new Suggestion("\uD83D\uDCA9", "\uD83D\uDCA9")); //guu
        }

    }

    /**
     * Holds the trailing-hal flag that suggest sets while parsing and reads when it builds the
     * query.
     */
    public static class SearchState {

        public boolean endsWithHal;

    }

}
