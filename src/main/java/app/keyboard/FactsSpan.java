/*
 * Opens the facts page in its own activity when the span's text is clicked.
 */
package app.keyboard;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;

/**
 * The "facts" link of the clipboard's facts and privacy row: opens the facts page.
 */
public class FactsSpan extends ClickableSpan {
    private final Context context;

    public FactsSpan(Context context) {
        this.context = context;
    }

    public FactsSpan(ClipboardAdapter.FactsViewHolder holder, Context context) {
        this(context);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, FactWebViewActivity.class);
        // The context need not be an activity, and starting an activity from a non-activity
        // context requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
