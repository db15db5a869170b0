/*
 * Turns a shared list of ClipItem entries into RecyclerView rows, choosing either a clipboard row
 * or a fact-and-privacy row from each entry's isFact flag. onCreateViewHolder inflates the layout
 * for the chosen type. onBindViewHolder fills only clipboard rows: text color, the tip or pin
 * state, minimum height, and a fill color that depends on themeMode and isDarkTheme. Each bind
 * hands this adapter, the item and the holder to new listeners for the row and its pin icon. The
 * list is read on every call, so any change to it reaches the screen only after the adapter is
 * notified.
 */
package app.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.preferences.FontSpan;
import app.theme.ThemeSettings2;
import lk.bhasha.helakuru.lite.R;

public class ClipboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int VIEW_TYPE_CLIPBOARD      = 1;
  private static final int FACT_AND_PRIVACY_POLICY  = 2;
  /**
   * Read with get() whenever a tip color, pin icon or fact row is built, with no null check.
   */
  public final WeakReference<Context> contextRef;
  public final List<ClipItem>         items;
    public ItemListener listener;
    public ThemeSettings2 theme;
  public int minHeight;
  /**
   * fillColor is reassigned during binding only when themeMode is 1; otherwise the value last set
   * from outside is used, and the int default of 0 is fully transparent.
   */
  public int textColor, fillColor;
  public int themeMode, themeIndex;

  public ClipboardAdapter(WeakReference<Context> context, List<ClipItem> items,
                          ThemeSettings2 theme,
                          int minHeight, int textColor, int themeMode, int themeIndex) {
    contextRef = context;
    this.items = items;
    this.theme = theme;
    this.minHeight = minHeight;
    this.textColor = textColor;
    this.themeMode = themeMode;
    this.themeIndex = themeIndex;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // An entry with isFact true gives type 2 and any other entry gives type 1. onCreateViewHolder
    // builds a clipboard row for 1 and a fact row for any other value.
    return (items.get(position).isFact ? FACT_AND_PRIVACY_POLICY : VIEW_TYPE_CLIPBOARD);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Fact rows are set up entirely in their holder's constructor, so no binding happens for them
    // here.
    if (holder instanceof ClipViewHolder) {
      ClipViewHolder h = (ClipViewHolder) holder;
      ClipItem item = items.get(position);
      if (themeMode == 1) {
          fillColor = theme.pressedColor;
      }
      Log.d("hkl-adapter ", "bind item " + position); //$NON-NLS-1$

      h.innerParent.setMinimumHeight(minHeight);
      h.clipText.setText(item.text);
      // Listeners are replaced on every bind because holders are recycled, and each listener must
      // refer to the item now shown.
      h.itemView.setOnClickListener(new ClipboardItemClickListener(this, item, h));
      h.pinIcon.setOnClickListener(new ClipboardPinClickListener(this, item, h));


      h.clipText.setTextColor(textColor);
      // A tip row hides the pin and copies the tip's top margin into the clip text's bottom
      // margin. For example, a tip top margin of 8 gives a clip text bottom margin of 8.
      if (item.showTip) {
          int color = isDarkTheme() ? R.color.clipboard_tip_black_text : R.color.clipboard_tip_white_text;
          color = ContextCompat.getColor(contextRef.get(), color);
        h.tipText.setTextColor(color);
        h.tipText.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) h.tipText.getLayoutParams();
        int marginTop = topParams.topMargin;
        ConstraintLayout.LayoutParams botParams = (ConstraintLayout.LayoutParams) h.clipText.getLayoutParams();
        botParams.bottomMargin = marginTop;
        h.pinIcon.setVisibility(View.GONE);
      } else {
          // A plain row sets the clip text's bottom margin equal to its own top margin, which
          // undoes any spacing left by a recycled tip row.
          int pinIconDrawable = item.pinned ? R.drawable.pinned : R.drawable.pin;
        h.tipText.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) h.clipText.getLayoutParams();
        topParams.bottomMargin = topParams.topMargin;
        h.pinIcon.setVisibility(View.VISIBLE);
        h.pinIcon.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), pinIconDrawable));
          // The same isDarkTheme check picks the tip text color, so the pin and tip colors always
          // follow one theme decision.
          h.pinIcon.setColorFilter(isDarkTheme() ?  Color.BLACK: Color.WHITE );

      }
      // After this, the cast requires the inner parent's background to be a GradientDrawable,
      // which is recolored with fillColor on every bind.
      h.wrapper.setVisibility(View.GONE);

      ((GradientDrawable) h.innerParent.getBackground()).setColor(fillColor);

    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (VIEW_TYPE_CLIPBOARD == viewType) {
      View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.componsnt_clipboard_list_item, parent, false);
      return new ClipViewHolder(view);

    } else {
      View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.component_fact_and_privacy, parent, false);
      return new FactsViewHolder(view, contextRef.get());

    }
  }

  /**
   * True only when themeMode is 1 and themeIndex is 0, 6 or 9. For example, mode 1 with index 6
   * gives true, and mode 2 with index 6 gives false.
   */
  public final boolean isDarkTheme() {
    if (themeMode != 1) {
      return false;
    }

    return (themeIndex == 0 || themeIndex == 6 || themeIndex == 9);
  }

  public interface ItemListener {

  }

  public static class FactsViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public FactsViewHolder(View itemView, Context context) {
      super(itemView);
      this.textView = itemView.findViewById(R.id.tv_facts_and_privacy);
      // LinkMovementMethod lets the clickable spans below react to taps inside the text.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      // The single-argument setTextSize takes scaled pixels, so this is 12sp.
      textView.setTextSize(12);

      Typeface productSans = ResourcesCompat.getFont(context, R.font.product_sans_regular);
      String string = context.getString(R.string.label_facts_and_privacy_policy);

      SpannableString spannableString = new SpannableString(string);
      FactsSpan factsSpan = new FactsSpan(this, context);
      PrivacySpan privacySpan = new PrivacySpan(this, context);
      // The spans cover fixed character ranges, 0 to 15 and 18 to 32, of the label string.
      // Changing that string's text or its translations shifts which words become links.
      spannableString.setSpan(new FontSpan(productSans), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(factsSpan, 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new FontSpan(productSans), 18, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(privacySpan, 18, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.textView.setText(spannableString);

    }
  }

  /**
   * Looks up its child views once when the row is created, so that each bind reuses them without
   * searching again.
   */
  public static class ClipViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout wrapper;
    public final View innerParent;
    public TextView clipText;
    public TextView tipText;
    public final ImageView pinIcon;

    public ClipViewHolder(View itemView) {
      super(itemView);
      clipText = itemView.findViewById(R.id.tv_clipboard_content_clipboard_row);
      tipText = itemView.findViewById(R.id.tv_tip_content_clipboard_row);
      innerParent = itemView.findViewById(R.id.inner_parent_component_clipboard_row);
      pinIcon = itemView.findViewById(R.id.iv_pin_icon_clipboard_row);
      wrapper = itemView.findViewById(R.id.wrapper1);
    }
  }



}
