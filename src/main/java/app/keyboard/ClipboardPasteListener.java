/*
 * Handles the clipboard button on the candidate bar. It stops voice input and then shows the
 * clipboard panel. When the clipboard is off but a clip change has been seen, it first reads the
 * system clipboard with a view update requested instead.
 */
package app.keyboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardPasteListener implements View.OnClickListener {
    public final CandidateBar owner;

    public ClipboardPasteListener(CandidateBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback callback = owner.backCallback;
        if(callback != null) {
            KeyboardService service = (KeyboardService) callback;

            service.stopVoice(10);

            if (service.clipboardEnabled) {
                service.showClipboard();
            } else {
                if (service.clipboardChecked)
                    service.checkClipboard((ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE), true);
                else
                    service.showClipboard();
            }
        }
    }
}
