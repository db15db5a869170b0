/*
 * A plain serializable holder for one keyboard theme: the background type and colors as int
 * values, an optional image path and an animated flag. The copy constructor copies all eight
 * fields, including the image path reference.
 */
package app.theme;

import android.graphics.Color;

import java.io.Serializable;

public class ThemeSettings2 implements Serializable {
    public int backgroundType;
    public int backgroundColor;
    public int textColor;
    public int keyColor;
    public int pressedColor;
    public int shadowColor;
    public String imagePath;
    public boolean animated;

    public ThemeSettings2(int backgroundType, int backgroundColor, int textColor, int keyColor, int pressedColor, int shadowColor, String imagePath) {
        // This overload stores its imagePath and not animated.
        this(backgroundType, backgroundColor, textColor, keyColor, pressedColor, shadowColor, imagePath, false);
    }

    public ThemeSettings2(int backgroundType, int backgroundColor, int textColor, int keyColor, int pressedColor, int shadowColor, String imagePath, boolean animated) {
        this.backgroundType = backgroundType;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.keyColor = keyColor;
        this.pressedColor = pressedColor;
        this.shadowColor = shadowColor;
        this.imagePath = imagePath;
        this.animated = animated;
    }

    /**
     * Leaves every field at its Java default: 0, null and false.
     */
    public ThemeSettings2() {
    }

    public ThemeSettings2(ThemeSettings2 theme) {
        this(theme.backgroundType,
                theme.backgroundColor,
                theme.textColor,
                theme.keyColor,
                theme.pressedColor,
                theme.shadowColor,
                theme.imagePath,
                theme.animated);
    }

    public int getContrastColor() {
        return isLightTheme() ? Color.WHITE : Color.BLACK;
    }

    public boolean isLightTheme() {
        // -1 is 0xFFFFFFFF, the value of Color.WHITE, so only opaque white text counts as light;
        // for example, 0xFFFEFEFE gives false.
        return textColor == -1;
    }
}
