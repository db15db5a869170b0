/*
 * Shows a dialog-styled activity with Sinhala and English choices. It first sets RESULT_CANCELED,
 * so closing without picking reports a cancel. It removes the title bar, applies a rounded
 * background and sizes the window to 80% of the getScreenWidth value, with wrapped height. Each
 * option's listener receives this activity.
 */
package lk.bhasha.helakuru.lite.dashboard;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.LanguageOneClickListener;
import app.dashboard.LanguageZeroClickListener;

import lk.bhasha.helakuru.lite.R;

public class LanguageSelectionDialog extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setResult(RESULT_CANCELED);

        // requestFeature must be called before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.white_round_corner_back));
        setContentView(R.layout.activity_language_selection_dialog);
        setTitle(null);
        // For example, a width of 1080 gives (int) 864.0, which is 864 pixels.
        getWindow().setLayout((int) (e.c.b.c.a.getScreenWidth(this) * .8), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView sinhalaOption = findViewById(R.id.tv_lang_selection_si);
        TextView englishOption = findViewById(R.id.tv_lang_selection_en);

        englishOption.setOnClickListener(new LanguageOneClickListener(this));

        sinhalaOption.setOnClickListener(new LanguageZeroClickListener(this));
    }
}
