/*
 * Holds a keyboard view group so it can be passed wherever a
 * ThemeBackgroundLoader.BackgroundTarget is expected.
 */
package app.keyboard.ui;

import app.theme.ThemeBackgroundLoader;

import lk.bhasha.helakuru.lite.keyboard.view.KeyboardViewGroup;

public final class KeyboardViewWrapper implements ThemeBackgroundLoader.BackgroundTarget {
    public final KeyboardViewGroup view;

    public KeyboardViewWrapper(KeyboardViewGroup keyboardView) {
        this.view = keyboardView;
    }
}
