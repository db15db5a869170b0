/*
 * Hosts the keyboard view and the candidate strip, and paints the area behind them from a theme.
 * setTheme stores the theme and turns its background type into a state for applyBackground. Type 1
 * gives a solid shadow colour with the background image hidden, and any other type starts loading
 * a saved image file. Child views are looked up by id on first request and then cached.
 */
package lk.bhasha.helakuru.lite.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.keyboard.ui.KeyboardViewWrapper;
import app.theme.ThemeBackgroundLoader;
import app.theme.ThemeSettings2;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardView;

public class KeyboardViewGroup extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;
    public ViewGroup candidateContainer;
    public KeyboardView keyboardView;
    public ThemeSettings2 theme;

    public KeyboardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // state 1 uses a plain colour, state 2 loads the saved background image
    public final void applyBackground(int state) {
        // Reads this.theme, so setTheme must have run first; setTheme assigns the field before it
        // calls here.
        if (state == 1) {
            this.setBackgroundColor(this.theme.shadowColor);
            ImageView keyboardBackground = findViewById(R.id.keyboard_background);
            keyboardBackground.setVisibility(View.GONE);
            keyboardBackground.setImageDrawable(null);
            return;
        } else if (state == 2) {
            // The image is selected_image.png in the app's private files directory;
            // ThemeBackgroundLoader does the loading, with this view wrapped as its target.
            ThemeBackgroundLoader keyboardBackgroundLoader = new ThemeBackgroundLoader(getContext().getFilesDir().getPath() + "/selected_image.png", new KeyboardViewWrapper(this));
            keyboardBackgroundLoader.execute();
        }
    }

    public ViewGroup getCandidateContainer() {
        // If the id is not found, the field stays null and the lookup repeats on the next call.
        if (this.candidateContainer == null) {
            this.candidateContainer = findViewById(R.id.candidate_container);
        }
        return this.candidateContainer;
    }

    public android.inputmethodservice.KeyboardView getKeyboardView() {
        if (this.keyboardView == null) {
            this.keyboardView = findViewById(R.id.keyboard_view);
        }

        return this.keyboardView;
    }

    public void setTheme(ThemeSettings2 theme) {
        this.theme = theme;
        int targetState = KeyboardViewGroup.DEFAULT_STATE;

        int backgroundMode = theme.backgroundType;
        // For example, backgroundType 1 gives state 1, while 0 or 3 both give state 2.
        if (backgroundMode != 1) {
            targetState = 2;
        } else {
            targetState = backgroundMode;
        }

        applyBackground(targetState);
    }
}
