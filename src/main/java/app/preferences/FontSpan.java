/*
 * Span that draws text in a given Typeface and fakes bold or italic when the paint's previous
 * style had one that the new typeface lacks.
 */
package app.preferences;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontSpan extends TypefaceSpan {

    public final Typeface typeface;

    public FontSpan(Typeface type) {
        // The family name is empty because the typeface field decides the font.
        super("");
        this.typeface = type;
    }

    public static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Old BOLD_ITALIC (3) with a bold typeface (1) gives 3 & ~1 = 2, so only italic is faked.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A skew of -0.25 slants the glyphs to imitate italics.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
