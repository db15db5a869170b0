package app.keyboard;

import android.os.Message;

import java.util.List;

import app.ui.common.AppUtils;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardLoadTask implements Runnable {
    public final KeyboardService service;

    public ClipboardLoadTask(KeyboardService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Runs only while the clipboard and its prediction are on, and only if a clip index was
        // saved; -1 means none.
        if(service.clipboardEnabled && service.clipboardPredictionEnabled) {
            int last = service.prefs.getInt("has_clip_board_item", -1);
            if (last != -1) {
                List<ClipItem> items = service.clipItems;
                // Loads the saved list from file when nothing is in memory; the result may still
                // be null.
                if(items == null || items.isEmpty()) {
                    items = service.clipItems = (List) AppUtils.readObjectFromFile(service, "file_clipboard");
                }

                // When we have no items or last index is out of bounds then there is no item actually
                // even we saved index for that, so reset
                if(items != null && !items.isEmpty()) {
                    // A saved index beyond the list no longer points at a clip, so the pref is
                    // reset.
                    if(last < service.clipItems.size()) {
                        ClipItem latest = service.clipItems.get(last);

                        // If the latest item is fixed then there is no actual item we have
                        if(!latest.isFact) {
                            Message ms = new Message();
                            ms.what = 1;
                            ms.obj = latest;
                            // Message what=1 hands the clip to the main thread handler, as this
                            // task does not touch views.
                            service.handler.sendMessage(ms);
                        } else {
                            service.prefs.edit().putInt("has_clip_board_item", -1).apply();
                        }
                    } else {
                        service.prefs.edit().putInt("has_clip_board_item", -1).apply();
                    }
                } else {
                    service.prefs.edit().putInt("has_clip_board_item", -1).apply();
                }
            }
        }
    }
}
