/*
 * Dialog-style screen that previews a store theme before it is saved. onCreate reads the ApiTheme
 * passed as the "selected_theme" extra, builds a ThemeSettings2 from its colors, background
 * address and fixed values, and binds it to the ThemeCustomizeFragment declared in the layout; the
 * close and save buttons each get a listener holding this activity.
 */
package lk.bhasha.helakuru.lite.theme.store;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.theme.ThemeSettings2;
import app.themestore.ui.PreviewDoneClickListener;
import app.themestore.ui.PreviewCloseClickListener;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.ApiTheme;
import lk.bhasha.helakuru.lite.theme.fragment.ThemeCustomizeFragment;

public class KeyboardPreviewDialog extends FragmentActivity {

    public ThemeCustomizeFragment previewFragment;
    public ThemeSettings2 style;
    public ApiTheme theme;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keyboard_preview);
        // Touches outside the window do not finish it, so it closes only through its buttons or
        // back.
        setFinishOnTouchOutside(false);


        if (getIntent().hasExtra("selected_theme")) {

            theme = (ApiTheme) getIntent().getSerializableExtra("selected_theme");

        } else {
            // Without the extra the screen toasts and returns early, so no listeners are set and
            // no style is built.
            Toast.makeText(this, "Theme not found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        findViewById(R.id.btn_close_preview_dialog).setOnClickListener(new PreviewCloseClickListener(this));
        findViewById(R.id.btn_save_preview_dialog).setOnClickListener(new PreviewDoneClickListener(this));

        // The fragment comes from the layout inflated by setContentView, so its views exist when
        // bindStyle runs.
        previewFragment = (ThemeCustomizeFragment)
                getSupportFragmentManager().findFragmentById(R.id.theme_preview);

        style = new ThemeSettings2(2, theme.getThemeId(), theme.getKeyTextColor_(), 1711276032, theme.getKeyBackgroundColor_(),
                theme.getKeyboardBackgroundColor(), theme.getBackgroundUrl(), false);

        previewFragment.bindStyle(style);
    }
}
