package app.suggest;

import android.content.Context;

public class ExtractTask implements DownloadListener {

    public final String zipPath;

    public final Context context;

    public final SuggestionDb owner;

    public ExtractTask(SuggestionDb owner, String zipPath, Context context) {

        this.owner = owner;
        this.zipPath = zipPath;
        this.context = context;

    }

    /**
     * Replaces the database file with the zip's first entry, then reopens the handles. A failure
     * is printed, skips the reopen and lets the next input start download again.
     */
    public void importAndReopen() {

        try {

            SuggestionDb.extractZip(owner, zipPath, SuggestionsDbContext.getDbPath(context));
            owner.reopen(context);

        } catch (Exception error) {

            error.printStackTrace();
            owner.updating = false;

        }

    }

}
