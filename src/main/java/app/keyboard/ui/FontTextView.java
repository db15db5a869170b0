package app.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import lk.bhasha.helakuru.lite.R;

/**
 * Text view whose label and value strings start as null and whose font falls back to the platform
 * default when the bundled font cannot be loaded.
 */
public class FontTextView extends AppCompatButton {
    public String labelText = null;
    public String valueText = null;

    public FontTextView(Context context) {
        super(context, null);
        setTextSize(14F);
        Typeface typeface = ResourcesCompat.getFont(context, lk.bhasha.helakuru.lite.R.font.bindumathi);
        if (typeface != null)
            setTypeface(typeface);
        // The all-caps call is guarded by API level 21 and wrapped so a failure only prints a
        // trace and construction continues.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                setAllCaps(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackground(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 2, 0, 0);
        setPadding(20, 0, 20, 0);
        setLayoutParams(params);
    }
}
