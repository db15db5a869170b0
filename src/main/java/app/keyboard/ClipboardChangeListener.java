package app.keyboard;

import android.content.ClipboardManager;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final KeyboardService service;
    public final ClipboardManager clipboardManager;

    public ClipboardChangeListener(KeyboardService service, ClipboardManager clipboardManager) {
        this.service = service;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public final void onPrimaryClipChanged() {
        // The change is marked so the paste button knows to read the clipboard again even while
        // hidden.
        service.clipboardChecked = true;
        if (service.clipboardEnabled) {
            // A read is done at once only while the clipboard is on, without notifying the
            // view.
            service.checkClipboard(clipboardManager, false);
        }
    }
}
