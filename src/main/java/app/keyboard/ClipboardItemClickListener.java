/*
 * Pastes a tapped clipboard entry. It clears the composing buffer, commits the entry's text at the
 * cursor and restores the keyboard view. If the tapped row is the index saved under
 * has_clip_board_item, that saved index is reset to -1.
 */
package app.keyboard;

import android.view.View;
import android.view.inputmethod.InputConnection;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardItemClickListener implements View.OnClickListener {
    public final ClipboardAdapter owner;
    public final ClipItem item;
    public final ClipboardAdapter.ClipViewHolder holder;

    public ClipboardItemClickListener(ClipboardAdapter owner, ClipItem item, ClipboardAdapter.ClipViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ClipboardAdapter.ItemListener itemListener = owner.listener;
        if(itemListener != null) {
            // The adapter position is compared with the saved index; e.g. saved 2 with row 2
            // tapped resets it, while row 3 tapped leaves it.
            int position = holder.getAdapterPosition();
            KeyboardService service = ((KeyboardServiceHolder) itemListener).service;
            InputConnection inputConnection = service.getCurrentInputConnection();
            if(inputConnection != null) {
                service.composingText.setLength(0);
                inputConnection.commitText(item.text, 1);
                KeyboardService.restoreKeyboard(service);
                int last = service.prefs.getInt("has_clip_board_item", -1);
                if (last != -1 && position == last) {
                    service.prefs.edit().putInt("has_clip_board_item", -1).apply();
                }
            }
        }
    }
}
