package app.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Observable;
import java.util.Observer;

import app.keyboard.ui.FontTextView;
import app.theme.ThemeSettings2;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.keyboard.view.VoiceView;
import util.prefs.PrefsHelper;

/**
 * The candidate bar of the keyboard <p>
 * Holds the views of the bar's rows and shows or hides them depending on the keyboard state.
 */
public class CandidateBar {

    /**
     * 0 : back arrow
     * 1 - 9 : emoji tab icons
     */
    public final int[] tabIcons = {R.drawable.emoji_tab_back, R.drawable.emoji_tab1_black,
            R.drawable.emoji_tab2_black, R.drawable.emoji_tab3_black, R.drawable.emoji_tab4_black,
            R.drawable.emoji_tab5_black, R.drawable.emoji_tab6_black, R.drawable.emoji_tab7_black,
            R.drawable.emoji_tab8_black, R.drawable.emoji_tab9_black
    };
    /**
     * The tint color of the icons and the background color of the bar
     */
    public int textColor, backgroundColor;
    public FontTextView[] candidateViews;
    public Context context;
    public ImageView englishButton, sinhalaButton, emojiButton, voiceButton, voiceRedButton, clipboardButton;
    public View otherBackground, dashboardButton, emojiOtherBackground, settingsButton, themesButton;
    public ClickCallback clickCallback;
    public TabCallback tabCallback;
    public BackCallback backCallback;
    public EmojiCallback emojiCallback;
    public RelativeLayout buttonsLayout, clipboardPredictionView;
    public FrameLayout backgroundLayer, voiceContainer;
    public TextView speechText;
    public VoiceView voiceAnimation;
    public LinearLayout candidateLayout, extraLayout;
    public boolean hasRecentEmojis;
    /**
     * Colors of the current theme
     */
    public ThemeSettings2 theme;
    /**
     * reference to the current mode
     */
    public KeyboardMode mode;
    public ViewGroup candidateContainer;

    /**
     * The CandidateBar constructor
     * @param model The keyboard model whose state changes are observed, may be null
     * @param mContext The context used to load resources
     * @param hasRecentEmojis true if the first emoji tab should be highlighted, otherwise the second one
     */
    public CandidateBar(KeyboardStateModel model,  Context mContext,boolean hasRecentEmojis) {
        if (model != null) {
            model.addObserver(new ModeObserver());
        }
        this.context = mContext;

        this.hasRecentEmojis = hasRecentEmojis;

    }

    public static boolean useButtonsBackground() {
        return KeyboardService.themeType == 1;
    }

    /**
     * This method handles the prompt for clipboard pasting as well as saved text blocks<br />
     *     This method intern hides all the candidate bar view when the clipboard view is visibale
     * @param visible true if the prompt should be visible, false otherwise
     * @param clipboardText Tha clipboard text to be added to the preview section
     */
    public void setClipText(boolean visible, String clipboardText) {

        // hide these predictions if the prompt is shown

        setViewsVisible(!visible, View.GONE, englishButton, sinhalaButton, emojiButton, settingsButton, themesButton);
        // Voice typing and the clipboard tab come back only where their settings allow them.
        setViewsVisible(!visible && PrefsHelper.getBoolean(context, "enabled_voice_typing", true), View.GONE, voiceButton, voiceAnimation);
        setViewsVisible(!visible && PrefsHelper.getBoolean(context, "key_clipboard", true), View.GONE, clipboardButton);

        setViewsVisible(visible, View.GONE, clipboardPredictionView);


        if (!visible) {
            //exit if the prompt is hidden
            return;
        }
        TextView clipTextView = clipboardPredictionView.findViewById(R.id.tv_layout_clipboard);
        clipTextView.setTextColor(textColor);

        Drawable clipboardIcon = createTintedDrawable(R.drawable.clipboard_predictions, textColor, false);
        Drawable closeIcon = createTintedDrawable(R.drawable.close_clipboard, textColor, false);

        clipTextView.setText(clipboardText);

        ImageView closeBtn = clipboardPredictionView.findViewById(R.id.iv_close_layout_clipboard);
        closeBtn.setImageDrawable(closeIcon);

        ImageView clipboardImageView = clipboardPredictionView.findViewById(R.id.iv_clipboard_icon_layout_clipboard);
        clipboardImageView.setImageDrawable(clipboardIcon);


        clipTextView.setOnClickListener(new CommitTextListener(this, clipboardText));

        closeBtn.setOnClickListener(new ClosePredictionListener(this));


    }

    /**
     * Internal method to tint a give drawable to a specific color, This method extracts the color</br>
     * shades of the drawable before tinting.
     * @param resId A drawable resource ID
     * @param color The color to apply
     * @param addBackground Add background color to this drawable
     * @return The tinted drawable
     */
    public final Drawable createTintedDrawable(int resId, int color, boolean addBackground) {
        Drawable dr = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Both bitmaps take the drawable's intrinsic size, so the decoded bitmap is assumed to
        // match it; a scaled decode would be clipped or leave empty margins.
        Bitmap alphaMask = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        alphaMask.eraseColor(color);
        Bitmap result = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas();
        tempCanvas.setBitmap(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //draw Alpha mask onto canvas
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Drawn with a null paint, so the whole result bitmap is first filled with the tint color.
        tempCanvas.drawBitmap(alphaMask, 0, 0, null);
        //and apply source bitmap using the alpha mask
        tempCanvas.drawBitmap(bitmap, 0, 0, paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), result);

        if (addBackground) {
            // The color layer is bounded to the icon's size so the layered drawable does not cover
            // a larger area than the icon.
            ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
            final int w = drawable.getIntrinsicWidth();
            final int h = drawable.getIntrinsicHeight();
            colorDrawable.setBounds(0, 0, w, h);
            Drawable[] layers = {colorDrawable, drawable};
            return new LayerDrawable(layers);
        }

        return drawable;
    }

    /**
     * Creates the background of a highlighted tab
     * @return The highlighted drawable
     */
    public final Drawable createButtonBackground() {
        Drawable tabIcon;
        if(useButtonsBackground()) {
            // Only this theme uses the layered tab background; the cast expects kb_tab_bg to be a
            // LayerDrawable, and layer 0 is tinted with the shadow color.
            LayerDrawable mBackground = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.kb_tab_bg);
            tabIcon = mBackground;
            Drawable box = mBackground.getDrawable(0);
            box.setColorFilter(theme.shadowColor, PorterDuff.Mode.SRC_IN);
        }
        else {
            tabIcon = createTintedDrawable(R.drawable.bar_icon_empty, theme.pressedColor, false);
        }
        return tabIcon;
    }

    /**
     * Returns a 2 by 2 rectangle in the icon color at half opacity (128 of 255).
     */
    public final GradientDrawable createDividerDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(textColor);
        gd.setAlpha(128);
        gd.setSize(2, 2);

        return gd;
    }

    /**
     * The loop starts at 1 because child 0 of the emoji row is the back button, which always keeps
     * the bar background. The index matches tabIcons, so 1 highlights the first emoji tab.
     */
    public final void highlightTab(int index) {
        for (int i = 1; i < extraLayout.getChildCount(); i++) {
            View child = extraLayout.getChildAt(i);
            if (index == i) {
                child.setBackground(createButtonBackground());
            }
            else {
                child.setBackgroundColor(backgroundColor);
            }


        }
    }

    /**
     * Exactly one of the three tabs gets the highlighted background. Any value other than ENGLISH
     * or CLIP_BOARD highlights the second tab.
     */
    public void setLanguage(LanguageType tab) {
        if (tab == LanguageType.ENGLISH) {
            englishButton.setBackground(createButtonBackground());
            sinhalaButton.setBackgroundColor(backgroundColor);
            clipboardButton.setBackgroundColor(backgroundColor);
        } else if (LanguageType.CLIP_BOARD == tab) {
            englishButton.setBackgroundColor(backgroundColor);
            sinhalaButton.setBackgroundColor(backgroundColor);
            clipboardButton.setBackground(createButtonBackground());
        } else {
            englishButton.setBackgroundColor(backgroundColor);
            sinhalaButton.setBackground(createButtonBackground());
            clipboardButton.setBackgroundColor(backgroundColor);
        }


    }

    public void setCandidateState(boolean isEmoji, KeyboardMode state) {
        if (isEmoji) {
            // Emoji mode shows only the primary row. The other rows become INVISIBLE rather than
            // GONE, so they keep their space in the layout.
            setViewsVisible(false, View.INVISIBLE, buttonsLayout, extraLayout);
            setViewsVisible(true, View.GONE, candidateLayout);
        } else {
            setMode(state);
        }
    }

    /**
     * Switch the views bases on the state. The emoji row will be inflated here if necessary
     * @param state KeyboardMode
     */
    public void setMode(KeyboardMode state) {
        switch (state) {
            case NORMAL:
            case CLIP_BOARD:
                // Both flags default to true when the setting has not been stored.
                boolean enableMic = PrefsHelper.getBoolean(candidateContainer.getContext(), "enabled_voice_typing", true);
                boolean enableClipboard = PrefsHelper.getBoolean(candidateContainer.getContext(), "key_clipboard", true);
                if (enableClipboard) {
                    setViewsVisible(true, View.GONE, clipboardButton);

                }
                else {
                    setViewsVisible(false, View.GONE, clipboardButton);
                }
                if (enableMic) {
                    setViewsVisible(true, View.GONE, englishButton, sinhalaButton, emojiButton,
                            voiceButton, voiceAnimation, settingsButton, themesButton
                    );

                    setViewsVisible(true, View.GONE, buttonsLayout);
                    // The voice view is shown only when the mic is enabled; otherwise it and the
                    // fourth icon are hidden too.
                    setViewsVisible(false, View.INVISIBLE, candidateLayout, extraLayout, voiceRedButton,clipboardPredictionView);

                } else {
                    setViewsVisible(true, View.GONE, englishButton, sinhalaButton, emojiButton,settingsButton, themesButton);

                    setViewsVisible(true, View.GONE, buttonsLayout);
                    setViewsVisible(false, View.INVISIBLE, candidateLayout, extraLayout, voiceRedButton,voiceAnimation,voiceButton,clipboardPredictionView);

                }
                break;

            case EMOJI: {
                // The emoji row is inflated lazily on first use and then reused; later calls only
                // move the highlight.
                if (extraLayout == null) {
                    boolean highlightFirst = hasRecentEmojis;
                    extraLayout = (LinearLayout) LayoutInflater.from(candidateContainer.getContext())
                            .inflate(R.layout.candicate_emoji_buttons, candidateContainer, false);
                    // The emoji row takes the height of the English tab's icon, so englishButton must
                    // already hold a drawable.
                    int h = englishButton.getDrawable().getIntrinsicHeight();
                    extraLayout.getLayoutParams().height = h;
                    if (useButtonsBackground()) {
                        extraLayout.setBackgroundColor(backgroundColor);
                    }
                    ImageView back = extraLayout.findViewById(R.id.btn_back);
                    back.setImageDrawable(createTintedDrawable(tabIcons[0], textColor, false));
                    back.findViewById(R.id.btn_back).setOnClickListener(new NormalKeyboardListener(this));
                    back.setBackgroundColor(backgroundColor);
                    for (int i = 1; i < extraLayout.getChildCount(); i++) {
                        View child = extraLayout.getChildAt(i);
                        // On first build, the initial highlight is tab 1 or tab 2, depending on
                        // hasRecentEmojis.
                        if ((highlightFirst ? 1 : 2) == i) {
                            child.setBackground(createButtonBackground());
                        }
                        else {
                            child.setBackgroundColor(backgroundColor);
                        }
                    }

                    for (int i = 1; i < extraLayout.getChildCount(); i++) {
                        View child = extraLayout.getChildAt(i);
                        if (child instanceof ImageView) {
                            ((ImageView) child).setImageDrawable(createTintedDrawable(tabIcons[i], textColor, false));
                        }
                        // The tag stores the child's position, which is also its index in
                        // tabIcons, for the click listener to read.
                        child.setTag(i);
                        child.setOnClickListener(new KeyTagClickListener(this));
                    }
                    // The row is added to candidateContainer only once, because extraLayout is non-null on every
                    // later call.
                    candidateContainer.addView(extraLayout);
                }
                else if (hasRecentEmojis) {
                    highlightTab(1);
                }
                else {
                    highlightTab(2);
                }

                setViewsVisible(false, View.INVISIBLE, buttonsLayout, candidateLayout, clipboardPredictionView);
                setViewsVisible(true, View.GONE, extraLayout);

                break;
            }
            case SYMBOL:
            case NUMBER:
            case SYMBOL_SHIFTED:
                setViewsVisible(true, View.GONE, englishButton, sinhalaButton, emojiButton,
                        clipboardButton, voiceButton, settingsButton, themesButton,  voiceAnimation);
                setViewsVisible(true, View.GONE, buttonsLayout);
                setViewsVisible(false, View.GONE, candidateLayout, voiceRedButton, clipboardPredictionView);

                // In these states no tab is highlighted; every tab is reset to the bar background.
                englishButton.setBackgroundColor(backgroundColor);
                sinhalaButton.setBackgroundColor(backgroundColor);
                emojiButton.setBackgroundColor(backgroundColor);
                clipboardButton.setBackgroundColor(backgroundColor);

                otherBackground.setBackgroundColor(backgroundColor);
                emojiOtherBackground.setBackgroundColor(backgroundColor);
                break;

            default:
                return;
        }


    }


    /**
     * Displays or hide a set of views in the candidate bar at a time
     * @param option true if the views should be made visible, otherwise false
     * @param targetView the visibility applied to the views when option is false
     * @param views Target views to be make visible/hid
     */
    public final void setViewsVisible(boolean option, int targetView, View... views) {
        // With no views passed, nothing changes.
        if (views.length <= 0) {
            return;
        }
        // Null entries are skipped, so rows that have not been inflated yet, such as extraLayout, can
        // be passed safely.
        if (option) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (View s : views) {
                if (s != null) {
                    // targetView is only used when hiding; showing always sets VISIBLE.
                    s.setVisibility(targetView);
                }
            }
        }

    }

    public interface ClickCallback {

    }

    public interface TabCallback {

    }

    public interface BackCallback {

    }

    public interface EmojiCallback {
        /** Tab i of the emoji row shows emoji category i - 1. */
        void onEmojiCategorySelected(int category);
    }

    /**
     * Notifies the candidate Bar when the keyboard state is changed
     */
    public class ModeObserver implements Observer {
        /**
         * This method is called whenever the observed object is changed. An
         * application calls an {@code Observable} object's
         * {@code notifyObservers} method to have all the object's
         * observers notified of the change.
         *
         * @param o   the observable object.
         * @param arg an argument passed to the {@code notifyObservers}
         *            method.
         */
        @Override
        public void update(Observable o, Object arg) {
            // The state is applied before mode is updated, so setMode still sees the
            // previous state in mode.
            if (o instanceof KeyboardStateModel) {
                KeyboardStateModel model = (KeyboardStateModel) o;
                setMode(model.mode);
                mode = model.mode;


            }
        }
    }


}
