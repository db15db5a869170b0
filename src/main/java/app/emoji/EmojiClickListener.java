/*
 * Handles a tap on an emoji cell: the emoji text is committed to the focused field through the
 * keyboard service's input connection, then moved to the front of the service's recent list. The
 * adapter's listener must be a KeyboardService, or the cast fails.
 */
package app.emoji;

import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class EmojiClickListener implements View.OnClickListener {

    public final EmojiAdapter emojiAdapter;

    public EmojiClickListener(EmojiAdapter emojiAdapter) {
        this.emojiAdapter = emojiAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof TextView) {
            EmojiAdapter.EmojiSelectListener listener = emojiAdapter.listener;
            if (listener != null) {
                String emoji = ((TextView) view).getText().toString();
                KeyboardService service = (KeyboardService) listener;
                if (emoji != null && !emoji.isEmpty()) {
                    InputConnection inputConnection = service.getCurrentInputConnection();
                    if (inputConnection != null) {
                        // The shared commitBuffer is appended to, committed and cleared in one
                        // step, so it holds nothing between taps.
                        StringBuilder builder = service.commitBuffer.append(emoji);
                        int count = 1;
                        inputConnection.commitText(builder, 1);
                        service.commitBuffer.setLength(0);
                        // move the chosen emoji to the front of the recent list
                        String[] recentEmojis = service.recentEmojis;
                        // The recent list keeps its length: the new emoji goes first, older
                        // entries follow in order without copies of it, and copying stops at the
                        // first null or when full. For example, [a, b, c, null] after tapping b
                        // becomes [b, a, c, null]; a full [a, b, c] after tapping d becomes [d, a,
                        // b].
                        int length = recentEmojis.length;
                        String[] updated = new String[length];
                        updated[0] = emoji;
                        for (String recent : recentEmojis) {
                            if (recent == null) {
                                break;
                            }
                            if (count < length && !recent.equals(emoji)) {
                                updated[count] = recent;
                                count++;
                            }
                        }
                        service.recentEmojis = updated;
                    }
                }
            }
        }
    }
}
