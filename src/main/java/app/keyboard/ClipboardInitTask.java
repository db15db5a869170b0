/*
 * Seeds the keyboard's clip list with three tip entries and one item from createClipItem when no
 * saved clipboard can be used, and saves the result. When the in-memory list is null or empty, it
 * first loads the list from the clipboard file. It returns early only if that file exists and the
 * loaded list has entries.
 */
package app.keyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import util.prefs.PrefsHelper;

public final class ClipboardInitTask implements Runnable {
    public final KeyboardService service;

    public ClipboardInitTask(KeyboardService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Add tips unless a saved, non-empty clipboard exists
        String path = service.getFilesDir().getAbsolutePath() + "/file_clipboard";
        // Only the file's presence is checked here, so a list already in memory with no file on
        // disk is still replaced by the tips below.
        boolean exisit = new File(path).exists();

        if (service.clipItems == null || service.clipItems.isEmpty()) {
            service.clipItems = (List) AppUtils.readObjectFromFile(service, "file_clipboard");
        }
        List<ClipItem> items = new ArrayList<>();

        if (exisit && service.clipItems != null && service.clipItems.size() != 0) {
            return;
        }

        String[] tips = {
                "\u0d94\u0db6 copy \u0d9a\u0dbb\u0db1 \u0dc3\u0dd1\u0db8 \u0dc0\u0dcf\u0d9a\u0dca\u200d\u0dba\u0dba\u0d9a\u0dca\u0db8 clip \u0d91\u0d9a\u0d9a\u0dca \u0dbd\u0dd9\u0dc3\u0dd2\u0db1\u0dca \u0db8\u0dd9\u0dc4\u0dd2 \u0daf\u0dd2\u0dc3\u0dca\u0dc0\u0dd9\u0dba\u0dd2. \u0d91\u0db8 clips \u0d91\u0db6\u0dd3\u0db8\u0dd9\u0db1\u0dca \u0dc0\u0dcf\u0d9a\u0dca\u200d\u0dba\u0dba\u0db8 \u0d91\u0d9a\u0dc0\u0dbb \u0dbd\u0dd2\u0dc0\u0dd2\u0dba \u0dc4\u0dd0\u0d9a.",
                "\u0daf\u0dd2\u0d9c\u0da7\u0db8 \u0dad\u0db6\u0dcf \u0d9c\u0dd0\u0db1\u0dd3\u0db8\u0da7 \u0d85\u0dc0\u0dc1\u0dca\u200d\u0dba clips \u0d87\u0dad\u0dca\u0db1\u0db8\u0dca pin \u0d9a\u0dbb\u0d9c\u0db1\u0dca\u0db1.",
                "Pin \u0d9a\u0dbb \u0db1\u0ddc\u0d9c\u0db1\u0dca\u0db1\u0dcf clips \u0db4\u0dd0\u0dba\u0d9a\u0da7 \u0db4\u0dc3\u0dd4 \u0d89\u0db6\u0dda\u0db8 \u0db1\u0dd0\u0dad\u0dd2 \u0dc0\u0dd3 \u0dba\u0dba\u0dd2."
        };

        for (String tip : tips) {
            ClipItem clipItem = new ClipItem();
            clipItem.text = tip;
            clipItem.pinned = false;
            // showTip marks these entries as tips; ClipboardPinClickListener uses that flag to
            // place unpinned items just before the first tip.
            clipItem.showTip = true;
            items.add(clipItem);
        }

        PrefsHelper.putBoolean(service, "tips_add", false);
        // The createClipItem entry goes last, after the three tips.
        items.add(service.createClipItem());

        service.clipItems = items;
        service.saveClipboard();
    }
}
