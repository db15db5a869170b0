/*
 * Builds a borderless button used as a text label. It sets 14sp text in a bundled font when that
 * font loads, turns off forced capitals, and applies 20 px horizontal padding plus a 2 px top
 * margin through LinearLayout params. labelText and valueText are public fields that start null.
 */
package app.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import lk.bhasha.helakuru.lite.R;

public class FontTextView extends AppCompatButton {
    public String labelText = null;
    public String valueText = null;

    public FontTextView(Context context) {
        super(context, null);
        setTextSize(14F);
        // ResourcesCompat.getFont can return null, and the default typeface then stays.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.bindumathi);
        if (typeface != null)
            setTypeface(typeface);
        // A failure of the all-caps call only prints a trace and construction continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setAllCaps(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the button background leaves only the text drawn.
        setBackground(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 2, 0, 0);
        setPadding(20, 0, 20, 0);
        setLayoutParams(params);
    }
}
