/*
 * Stand-in for the ads SDK's banner view (the served SDK lacks what the app calls, and ads are
 * not rebuilt): loads nothing and shows a plain grey placeholder labelled "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows the placeholder in place of an ad and tells the listener it loaded. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Always reports a load. The real AdView requests an ad and can fail.
            post(adListener::onAdLoaded);
        }
    }
}
