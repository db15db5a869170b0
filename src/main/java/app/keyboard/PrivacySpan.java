package app.keyboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "privacy policy" link of the clipboard's facts and privacy row: opens the policy in the
 * browser.
 */
public class PrivacySpan extends ClickableSpan {
    /**
     * The page opened by a tap on the policy link.
     */
    public static final String PRIVACY_POLICY_URL = "https://app-content.example/privacy";
    private final Context context;

    public PrivacySpan(Context context) {
        this.context = context;
    }

    /**
     * The holder is not used. Only the context is kept.
     */
    public PrivacySpan(ClipboardAdapter.FactsViewHolder holder, Context context) {
        this(context);
    }

    @Override
    public void onClick(View widget) {
        // ACTION_VIEW on an https link is handled by a browser or an app registered for the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        // Needed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
