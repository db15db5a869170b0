/*
 * Draws the keyboard's keys itself instead of relying on the framework's default key rendering.
 * The constructor builds the paints and background drawables, and applyColors fills them from
 * static theme fields on KeyboardService. onDraw paints each key in order: an optional bordered
 * background, a pressed overlay, then either a label or an icon. Icons are drawn in one of four
 * ways: as they are, on a circle, on a rounded pill, or recolored to the key text color through a
 * per-key bitmap cache. That cache is rebuilt when the text color differs from the one recorded at
 * the end of the previous draw. onLongPress sends special key codes back to the listener.
 */
package lk.bhasha.helakuru.lite.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import androidx.collection.ArrayMap;

import java.util.List;

import app.keyboard.KeyboardMode;
import app.keyboard.LanguageType;
import app.ui.common.ColorPalettes;

import lk.bhasha.helakuru.lite.R;

public class KeyboardView extends android.inputmethodservice.KeyboardView {
    /**
     * Sets the Enter circle's radius as half the icon's smaller side times this factor, so a 48x40
     * icon gives 20 * 0.9 = 18 px.
     */
    private static final float ENTER_CIRCLE_SCALE_FACTOR = 0.9f;
    private static final int NONE = -1;

    public final Context context;
    public Typeface typeface = null;
    public Paint textPaint;
    public Paint specialTextPaint;
    public float textSize;
    public GradientDrawable keyBackground;
    public GradientDrawable highlightBackground;
    public GradientDrawable pressedBackground;
    public Canvas bitmapCanvas;
    public boolean portrait;
    public int baseTextSize;
    /**
     * Holds the key text color that the cached tinted icons were built with, or NONE before the
     * first draw; onDraw compares it with the current color to decide whether to rebuild them.
     */
    public int cachedColor = NONE;


    /**
     * Keyed by Key object identity; each value is the icon tinted in cachedColor, sized to the
     * icon's intrinsic size when it was built.
     */
    public final ArrayMap<Keyboard.Key, Drawable> keyIconCache = new ArrayMap<>();
    public DisplayMetrics displayMetrics;
    /**
     * With DST_IN, drawing a bitmap through this paint keeps the existing pixels only where that
     * bitmap is opaque.
     */
    public Paint maskPaint;
    public Paint iconBackgroundPaint;
    public Paint enterCirclePaint;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These metrics drive the sp-to-pixel conversion of the label size below.
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        bitmapCanvas = new Canvas();
        // getFont can return null, which is why the typeface is applied only after a null check
        // further down.
        typeface = ResourcesCompat.getFont(context, R.font.bindumathi);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        specialTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        specialTextPaint.setTextAlign(Paint.Align.CENTER);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        baseTextSize = 22;
        // 22 sp scales with the user's font size setting.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, baseTextSize, displayMetrics);
        portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;


        // In landscape the scaled size is replaced by a fixed 52, which setTextSize treats as
        // pixels, so it no longer follows the font-size setting.
        if (!portrait) {
            textSize = 52;
        }
        textPaint.setTextSize(textSize);
        // Space and code -3 labels use 60% of the main size, so 52 px becomes 31.2 px.
        specialTextPaint.setTextSize(textSize * 0.6f);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
            specialTextPaint.setTypeface(typeface);
        }

        keyBackground = new GradientDrawable();
        keyBackground.setCornerRadius(10);
        pressedBackground = new GradientDrawable();
        pressedBackground.setCornerRadius(10);
        highlightBackground = new GradientDrawable();

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        iconBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        enterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Must run after every paint and drawable above exists, because applyColors writes into
        // all of them.
        applyColors();
    }

    /**
     * Copies the current KeyboardService theme values into the paints and drawables; it does not
     * redraw, so a caller changing the theme must also invalidate the view. The key and pressed
     * fills are fixed translucent whites (alpha 0x2D and 0x1A). When themeType is 1 the icon pill
     * and Enter circle take palette colors; otherwise they use fixed colors.
     */
    public void applyColors() {
        textPaint.setColor(KeyboardService.keyTextColor);
        specialTextPaint.setColor(KeyboardService.keyTextColor);
        keyBackground.setColor(0X2DFFFFFF);
        // colorThemeIndex indexes the theme color arrays and must stay within their bounds.
        highlightBackground.setColor(ColorPalettes.primaryColors[KeyboardService.colorThemeIndex]);
        pressedBackground.setColor(0X1AFFFFFF);

        if (KeyboardService.themeType == 1) {
            iconBackgroundPaint.setColor(ColorPalettes.primaryColors[KeyboardService.colorThemeIndex]);
        } else {
            iconBackgroundPaint.setColor(0x99E4E7E9);
        }

        if (KeyboardService.themeType == 1) {
            int color = ColorPalettes.accentColors[KeyboardService.colorThemeIndex];
            enterCirclePaint.setColor(color);
        } else {
            enterCirclePaint.setColor(0xFF9CD6D1);
        }

    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Requires a keyboard to be set, since getKeyboard() is dereferenced directly.
        List<Keyboard.Key> keys = getKeyboard().getKeys();

        Rect bounds = new Rect();
        // The height of "a" is measured once per draw and used to center every label vertically,
        // whatever characters the label holds.
        textPaint.getTextBounds("a", 0, 1, bounds);
        int textHeight = bounds.height();

        for (int i = 0; i < keys.size(); i++) {
            Keyboard.Key key = keys.get(i);
            // Zero-width keys get neither background nor content.
            if (key.width == 0) continue;
            // Inset on every side equals one twenty-fifth of the key height, so a 150 px key is
            // shrunk by 6 px on each edge.
            int visualOffx = key.height / 25;
            // Bordered backgrounds are suppressed in emoji mode even when borders are enabled.
            if (KeyboardService.keyBorders && KeyboardService.currentState != KeyboardMode.EMOJI) {
                keyBackground.setBounds(
                        key.x + visualOffx,
                        key.y + visualOffx,
                        key.x + key.width - visualOffx,
                        key.y + key.height - visualOffx);
                keyBackground.draw(canvas);
            }

            // Drawn after the border background so the lighter overlay sits on top of it.
            if (key.pressed) {
                pressedBackground.setBounds(
                        key.x + visualOffx,
                        key.y + visualOffx,
                        key.x + key.width - visualOffx,
                        key.y + key.height - visualOffx);
                pressedBackground.draw(canvas);
            }
            if (key.label != null && key.label.length() > 0) {
                String keyLabel = key.label.toString();
                // Only ASCII a–z are uppercased, by subtracting 32 (97 'a' becomes 65 'A'); any
                // other characters pass through unchanged.
                if (isShifted()) {
                    char[] label = keyLabel.toCharArray();
                    for (int j = 0; j < label.length; j++) {
                        if (label[j] >= 'a' && label[j] <= 'z') {
                            label[j] -= 32;
                        }
                    }
                    keyLabel = String.valueOf(label);
                }

                // Baseline offset, for example height 150, textHeight 20, inset 6: 75 + 10 + 6 =
                // 91, so verticalPos is key.y + 6 + 91.
                int verticalCenter = key.height / 2 + textHeight / 2 + visualOffx;
                float verticalPos = (key.y + visualOffx) + verticalCenter;
                Paint usePaint = textPaint;
                // The space key (code 32) gets the smaller paint and a raised baseline: with the
                // numbers above, 91 * 0.85 = 77.35, so the baseline is key.y + 83.35.
                if (key.codes[0] == 32) {
                    usePaint = specialTextPaint;
                    verticalPos = (key.y + visualOffx) + verticalCenter * 0.85f; // Scale for space
                }
                // Code -3 uses the smaller paint but keeps the normal baseline.
                if (key.codes[0] == -3) {
                    usePaint = specialTextPaint;
                }

                // Text align is CENTER, so x is the key's horizontal midpoint.
                canvas.drawText(keyLabel, key.x + key.width / 2, verticalPos, usePaint);
            } else if (key.icon != null) {
                int intrinsicWidth = key.icon.getIntrinsicWidth();
                // Drawables without an intrinsic size fall back to half the key's dimensions.
                if (intrinsicWidth <= 0) {
                    intrinsicWidth = key.width / 2;
                }

                int intrinsicHeight = key.icon.getIntrinsicHeight();
                if (intrinsicHeight <= 0) {
                    intrinsicHeight = key.height / 2;
                }

                // Without borders, the Enter key (code 10) gets a filled circle behind its icon,
                // and the icon is drawn in its own colors.
                if (!KeyboardService.keyBorders && key.codes[0] == 10) {
                    float enterCircleWidth = (intrinsicWidth > intrinsicHeight ? intrinsicHeight / 2 : intrinsicWidth / 2)
                            * ENTER_CIRCLE_SCALE_FACTOR;
                    canvas.drawCircle(key.x + key.width / 2, key.y + key.height / 2, enterCircleWidth, enterCirclePaint);
                    key.icon.setBounds(
                            key.x + key.width / 2 - intrinsicWidth / 2,
                            key.y + key.height / 2 - intrinsicHeight / 2,
                            key.x + key.width / 2 + intrinsicWidth / 2,
                            key.y + key.height / 2 + intrinsicHeight / 2);
                    key.icon.draw(canvas);
                } else if ((KeyboardService.keyBorders || key.codes[0] != 32)
                        && (key.codes[0] != 32 || KeyboardService.currentState != KeyboardMode.EMOJI)) {
                    // Codes -11 through -35 keep their original colors; continue only skips the
                    // tinting steps, because nothing else in the loop follows.
                    if (key.codes[0] < -10 && key.codes[0] > -36) { // Draw these icons without tinting
                        key.icon.setBounds(
                                key.x + key.width / 2 - intrinsicWidth / 2,
                                key.y + key.height / 2 - intrinsicHeight / 2,
                                key.x + key.width / 2 + intrinsicWidth / 2,
                                key.y + key.height / 2 + intrinsicHeight / 2);
                        key.icon.draw(canvas);
                        continue;
                    }
                    if (key.codes[0] == -8) {
                        key.icon.setBounds(
                                key.x + key.width / 2 - intrinsicWidth / 2,
                                key.y + key.height / 2 - intrinsicHeight / 2,
                                key.x + key.width / 2 + intrinsicWidth / 2,
                                key.y + key.height / 2 + intrinsicHeight / 2);
                        key.icon.draw(canvas);
                        continue;
                    }

                    // A missing entry means this key has not been tinted yet.
                    Drawable keyIcon = keyIconCache.getOrDefault(key, null);
                    // Each cached icon is rebuilt whenever the text color has changed since the
                    // last completed draw.
                    if (keyIcon == null || cachedColor != KeyboardService.keyTextColor) {
                        Bitmap keyIconBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        // Reuses the single shared canvas, retargeting it with setBitmap for each
                        // step.
                        Canvas iconCanvas = bitmapCanvas;
                        iconCanvas.setBitmap(keyIconBitmap);
                        key.icon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        key.icon.draw(iconCanvas);

                        Bitmap colorOverlayBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        // A solid rectangle of the text color, the same size as the icon.
                        colorOverlayBitmap.eraseColor(KeyboardService.keyTextColor);
                        Bitmap maskedKeyBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        iconCanvas.setBitmap(maskedKeyBitmap);
                        // The color goes down first; the DST_IN pass then cuts it to the icon's
                        // alpha, giving an icon-shaped silhouette in the text color.
                        iconCanvas.drawBitmap(colorOverlayBitmap, 0, 0, null);
                        iconCanvas.drawBitmap(keyIconBitmap, 0, 0, maskPaint); // keep the solid color only where the icon is opaque

                        keyIcon = new BitmapDrawable(getResources(), maskedKeyBitmap);
                        // Replaces any stale entry for this key.
                        keyIconCache.put(key, keyIcon);
                    }
                    // Centered with integer halves, so a 48 px wide icon spans 24 px on each side
                    // of the key's midpoint.
                    keyIcon.setBounds(
                            key.x + key.width / 2 - intrinsicWidth / 2,
                            key.y + key.height / 2 - intrinsicHeight / 2,
                            key.x + key.width / 2 + intrinsicWidth / 2,
                            key.y + key.height / 2 + intrinsicHeight / 2);
                    keyIcon.draw(canvas);
                } else {
                    // The overload taking four float coordinates requires API 21; older versions
                    // need a RectF.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The pill covers 10–90% of the key width and 25–75% of its height, with a
                        // corner radius of intrinsicHeight / 5 using integer division (40 gives
                        // 8).
                        canvas.drawRoundRect(
                                key.x + key.width / 10,
                                key.y + key.height / 4,
                                key.x + key.width * 9 / 10,
                                key.y + key.height * 3 / 4,
                                intrinsicHeight / 5,
                                intrinsicHeight / 5,
                                iconBackgroundPaint);
                    } else {
                        canvas.drawRoundRect(
                                new RectF(
                                        key.x + key.width / 10,
                                        key.y + key.height / 4,
                                        key.x + key.width * 9 / 10,
                                        key.y + key.height * 3 / 4),
                                intrinsicHeight / 5,
                                intrinsicHeight / 5,
                                iconBackgroundPaint);
                    }
                    key.icon.setBounds(
                            key.x + key.width / 2 - intrinsicWidth / 2,
                            key.y + key.height / 2 - intrinsicHeight / 2,
                            key.x + key.width / 2 + intrinsicWidth / 2,
                            key.y + key.height / 2 + intrinsicHeight / 2);
                    key.icon.draw(canvas);
                }
            }
        }
        // Recorded only after the loop, so every icon rebuilt in this pass matches the stored
        // color.
        cachedColor = KeyboardService.keyTextColor;
    }

    @Override
    public boolean onLongPress(Keyboard.Key key) {
        if (key.codes[0] == -2) {
            getOnKeyboardActionListener().onKey(-3, new int[]{-2});
            return true;
        }
        if (getOnKeyboardActionListener() instanceof KeyboardService) {
            KeyboardService keyboardService = (KeyboardService) getOnKeyboardActionListener();
            int code = key.codes[0];
            boolean handled = true;
            if (code != -8) {
                handled = keyboardService.languageMode != LanguageType.ENGLISH
                        && keyboardService.transliterator.acceptsKey(code);
            }
            if (handled) {
                getOnKeyboardActionListener().onKey(-10, key.codes);
            }
            return handled;
        } else {
            return super.onLongPress(key);
        }
    }

    public void setBackgroundImage(Bitmap bitmap) {
        Resources res = getResources();
        // Uses BitmapDrawable's default gravity, so the bitmap is stretched to fill the view's
        // bounds.
        BitmapDrawable scaledDrawable = new BitmapDrawable(res, bitmap);
        setBackground(scaledDrawable);
    }
}
