/*
 * Toggles a clip entry's pinned flag and moves the entry within service.clipItems. Pinned entries
 * go to the top; unpinned ones go just before the first tip, or just before the last entry when
 * there is no tip. The adapter is told of the change and the move, the list is saved, and the
 * recycler scrolls back to the top.
 */
package app.keyboard;

import android.view.View;

import java.util.List;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClipboardPinClickListener implements View.OnClickListener {
    public final ClipboardAdapter owner;
    public final ClipItem item;
    public final ClipboardAdapter.ClipViewHolder holder;

    public ClipboardPinClickListener(ClipboardAdapter owner, ClipItem item, ClipboardAdapter.ClipViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            int to = 0;
            item.pinned = !item.pinned;
            owner.notifyItemChanged(holder.getAdapterPosition(), item);

            KeyboardServiceHolder serviceHolder = (KeyboardServiceHolder) owner.listener;
            int from = holder.getAdapterPosition();
            KeyboardService service = serviceHolder.service;

            List<ClipItem> items = service.clipItems;
            // from is read after the toggle but before this removal, so it is the entry's old
            // index.
            items.remove(from);

            if (!item.pinned) {
                if (items.size() == 0) {
                    // An emptied list first gets a fresh createClipItem entry, so the insert below
                    // has an entry to go before.
                    ClipItem clipItem = service.createClipItem();
                    items.add(clipItem);
                    service.clipAdapter.notifyItemRangeInserted(0, 1);
                }

                // unpinned items go before the first tip
                boolean found = false;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).showTip) {
                        to = i;
                        found = true;
                        break;
                    }
                }

                if (found) {
                    items.add(to, item);
                } else {
                    // With no tip, e.g. [P1, A, F]: unpinning P1 gives [A, F], then [A, P1, F]
                    // with to = 3 - 2 = 1.
                    items.add(items.size() - 1, item);
                    to = items.size() - 2;
                }
            } else {
                items.add(0, item);
                to = 0;
            }

            service.saveClipboard();

            service.clipAdapter.notifyItemMoved(from, to);

            service.clipRecycler.scrollToPosition(0);
        }
    }
}
