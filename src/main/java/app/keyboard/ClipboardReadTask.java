/*
 * Reads the system clipboard and merges its text into service.clipItems, then saves the list. Each
 * plain-text or HTML clip item is placed just after the pinned entries; an existing copy of the
 * same text is moved and re-timestamped rather than added again. Afterwards it may post message 2
 * to the service handler, and on every exit it interrupts and clears service.clipboardThread.
 */
package app.keyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardReadTask implements Runnable {
    public final KeyboardService service;
    public final ClipboardManager clipboardManager;
    public final boolean notifyUpdate;

    public ClipboardReadTask(KeyboardService service, ClipboardManager clipboardManager, boolean notifyUpdate) {
        this.service = service;
        this.clipboardManager = clipboardManager;
        this.notifyUpdate = notifyUpdate;
    }

    @Override
    public final void run() {
        if (service.clipItems == null || service.clipItems.isEmpty()) {
            service.clipItems = (List) AppUtils.readObjectFromFile(service, "file_clipboard");
        }
        // If the file held no list either, a new list is started with a single createClipItem
        // entry.
        if (service.clipItems == null) {
            service.clipItems = new ArrayList<>();
            service.clipItems.add(service.createClipItem());
        }
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipboardManager.getPrimaryClipDescription() == null) {
                // A clip with no description ends the task here, skipping both the save and the
                // handler message.
                service.clipboardThread.interrupt();
                service.clipboardThread = null;
                return;
            }
            if (clipData != null && (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                service.lastClipboardTime = System.currentTimeMillis();
                int count = clipData.getItemCount();

                for (int i = 0; i < count; i++) {
                    ClipData.Item rowItem = clipData.getItemAt(i);

                    CharSequence charSequence = rowItem.getText();

                    if (charSequence != null) {
                        ClipItem item = null;
                        String text = charSequence.toString();
                        int id = -1;
                        int lastPinned = 0;
                        int iterator = 0;

                        // The pinned count and the match come from this snapshot, taken before the
                        // match is removed, so a pinned match is still counted.
                        ArrayList<ClipItem> tempList = new ArrayList(service.clipItems);

                        // Count pinned items and find an existing copy of this text
                        for (ClipItem clipItem : tempList) {
                            // Null entries are skipped but counted, so iterator stays the live
                            // list index.
                            if(clipItem == null) {

                            } else {
                                if(clipItem.pinned)
                                    lastPinned = lastPinned + 1;

                                if(!clipItem.isFact) {
                                    if(text.equals(clipItem.text)) {
                                        // Entries marked isFact are never matched, and if several
                                        // entries match, the last index wins because the loop does
                                        // not stop.
                                        id = iterator;
                                    }
                                }
                            }
                            iterator++;
                        }

                        // Find existing item, if its already stored, change time to now

                        if(id != -1 && service.clipItems.size() > 1) {
                            // The reused entry keeps its pinned flag and gets only the new
                            // timestamp.
                            item = service.clipItems.get(id);
                            item.timestamp = service.lastClipboardTime;
                            service.clipItems.remove(id);
                        }

                        // we donot move item when there is only one pinned item
                        if(lastPinned == 1 && id == 0)
                            lastPinned = 0;

                        // Find new position, before fixed
                        if(lastPinned > 0) {
                            // Both branches place the item the same way: at index lastPinned when
                            // that lies inside the list, else before the last entry. E.g. [P1, P2,
                            // A, B, F] copying B removes it and inserts at 2, giving [P1, P2, B,
                            // A, F]; a new text C gives [P1, P2, C, A, B, F].
                            if(item == null)
                                item = new ClipItem(text, service.lastClipboardTime);
                            if(lastPinned < service.clipItems.size()) {
                                service.clipItems.add(lastPinned, item);
                                id = lastPinned;
                            } else {
                                // Reached when no unpinned entry remains; e.g. [P1, P2] with new
                                // text C becomes [P1, C, P2], with id = 3 - 2 = 1.
                                service.clipItems.add(service.clipItems.size() - 1, item);
                                id = service.clipItems.size() - 2;
                            }
                        } else {
                            if(item == null)
                                item = new ClipItem(text, service.lastClipboardTime);
                            if(lastPinned < service.clipItems.size()) {
                                service.clipItems.add(lastPinned, item);
                                id = lastPinned;
                            } else {
                                service.clipItems.add(service.clipItems.size() - 1, item);
                                id = service.clipItems.size() - 2;
                            }
                        }
                        // The new index is saved only while clipboard prediction is on, for
                        // ClipboardLoadTask to pick up.
                        if(service.clipboardPredictionEnabled)
                            service.prefs.edit().putInt("has_clip_board_item", id).apply();
                    }
                }
            }
        }

        // The list is saved even when the clipboard held no text, which also writes out a list
        // that was newly created above.
        service.saveClipboard();

        // The handler gets message 2, with no object attached, only when notifyUpdate is set.
        if(notifyUpdate) {
            Message ms = new Message();
            ms.what = 2;
            service.handler.sendMessage(ms);
        }

        service.clipboardThread.interrupt();
        service.clipboardThread = null;
    }
}
