/*
 * Shows a list of emoji strings in a RecyclerView, one TextView cell per string, with one shared
 * click handler that sends the tapped emoji on. The recent flag picks the cell layout, and items,
 * textColor and listener are public fields set from outside.
 */
package app.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lk.bhasha.helakuru.lite.R;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> items;
    public boolean recent;
    public EmojiSelectListener listener;
    public int textColor;

    public View.OnClickListener clickListener = new EmojiClickListener(this);

    public interface EmojiSelectListener {

    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public EmojiViewHolder(View root) {
            super(root);
            // The inflated layout's root must itself be a TextView, or this cast fails.
            textView = (TextView) root;
        }
    }

    public EmojiAdapter(boolean recent, boolean enabled) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells show until items is set.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EmojiViewHolder emojiHolder = (EmojiViewHolder) viewHolder;
        TextView textView = emojiHolder.textView;
        String text = items.get(position);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setOnClickListener(clickListener);
        // A recycled cell may carry a background from earlier use; resource 0 clears it.
        emojiHolder.itemView.setBackgroundResource(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        int resourceId = recent ? R.layout.recent_emoji_item : R.layout.emoji_item;
        View root = layoutInflater.inflate(resourceId, parent, false);
        return new EmojiViewHolder(root);
    }

}
