/*
 * Handles a tap on an emoji category tab.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class KeyTagClickListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public KeyTagClickListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        // Each tab's tag must be an Integer, or the cast fails. The bar highlights that tab, the
        // tapped view gets a new button background, and the category passed on is one lower: tag 3
        // selects category 2.
        int position = (Integer) view.getTag();
        this.candidateBar.highlightTab(position);
        view.setBackground(this.candidateBar.createButtonBackground());
        CandidateBar.EmojiCallback emojiCallback = this.candidateBar.emojiCallback;
        if (emojiCallback != null) {
            position--;
            ((KeyboardService) emojiCallback).onEmojiCategorySelected(position);
        }
    }
}
