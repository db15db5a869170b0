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

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import app.keyboard.ui.FontTextView;
import app.theme.ThemeSettings2;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.keyboard.view.VoiceView;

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
    public int iconColor, keyboardBackground;
    public FontTextView[] labelViews;
    public Context context;
    public ImageView englishTab, secondTab, thirdIcon, fourthIcon, fifthIcon, clipboardTab;
    public View dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive;
    public ClickCallback clickCallback;
    public TabCallback tabCallback;
    public BackCallback backCallback;
    public RelativeLayout secondaryRow, clipboardRow;
    public FrameLayout clipFrame, voiceFrame;
    public TextView clipboardLabel;
    public VoiceView voiceView;
    public LinearLayout primaryRow, emojiRow;
    public boolean firstTabSelected;
    /**
     * Colors of the current theme
     */
    public ThemeSettings2 theme;
    /**
     * reference to the current mode
     */
    public KeyboardState currentState;
    public ViewGroup parent;

    /**
     * The CandidateBar constructor
     * @param model The keyboard model whose state changes are observed, may be null
     * @param mContext The context used to load resources
     * @param firstTabSelected true if the first emoji tab should be highlighted, otherwise the second one
     */
    public CandidateBar(KeyboardModel model,  Context mContext,boolean firstTabSelected) {
        if (model != null) {
            model.addObserver(new ModeObserver());
        }
        this.context = mContext;

        this.firstTabSelected = firstTabSelected;

    }

    public static boolean isClassicTheme() {
        return KeyboardService.themeType == 1;
    }

    /**
     * This method handles the prompt for clipboard pasting as well as saved text blocks<br />
     *     This method intern hides all the candidate bar view when the clipboard view is visibale
     * @param visibale true if the prompt should be visibale , false otherwise
     * @param clipboardText Tha clipboard text to be added to the preview section
     */
    public void setClipboardPrompt(boolean visibale, String clipboardText) {

        // hide these predictions if the prompt is shown

        setViewsVisible(!visibale, View.GONE, englishTab, secondTab, thirdIcon, clipboardTab
                , fourthIcon, dividerFour, dividerFive, voiceView);

        setViewsVisible(visibale, View.GONE, clipboardRow);


        if (!visibale) {
            //exit if the prompt is hidden
            return;
        }
        TextView isi = (TextView) clipboardRow.findViewById(R.id.tv_layout_clipboard);
        isi.setTextColor(iconColor);

        Drawable clipboardIcon = createTintedDrawable(R.drawable.clipboard_predictions, iconColor, false);
        Drawable closeIcon = createTintedDrawable(R.drawable.close_clipboard, iconColor, false);

        isi.setText(clipboardText);

        ImageView closeBtn = (ImageView) clipboardRow.findViewById(R.id.iv_close_layout_clipboard);
        closeBtn.setImageDrawable(closeIcon);

        ImageView clipboardImageView = (ImageView) clipboardRow.findViewById(R.id.iv_clipboard_icon_layout_clipboard);
        clipboardImageView.setImageDrawable(clipboardIcon);


        isi.setOnClickListener(new CommitTextListener(this, clipboardText));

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
            ColorDrawable colorDrawable = new ColorDrawable(keyboardBackground);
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
    public final Drawable createTabBackground() {
        Drawable tabIcon;
        if(isClassicTheme()) {
            // Only this theme uses the layered tab background; the cast expects kb_tab_bg to be a
            // LayerDrawable, and layer 0 is tinted with the shadow color.
            LayerDrawable mBackground = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.kb_tab_bg);
            tabIcon = mBackground;
            Drawable box = mBackground.getDrawable(0);
            box.setColorFilter(theme.shadowColor, PorterDuff.Mode.SRC_IN);
            WeakReference<Drawable> mCircle = new WeakReference<>(mBackground);
        }
        else {
            tabIcon = createTintedDrawable(R.drawable.bar_icon_empty, theme.pressedColor, false);
            WeakReference<Drawable> mWeakReference = new WeakReference<>(tabIcon);
        }
        return tabIcon;
    }

    /**
     * Returns a 2 by 2 rectangle in the icon color at half opacity (128 of 255).
     */
    public final GradientDrawable createSeparator() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(iconColor);
        gd.setAlpha(128);
        gd.setSize(2, 2);

        return gd;
    }

    /**
     * The loop starts at 1 because child 0 of the emoji row is the back button, which always keeps
     * the bar background. The index matches tabIcons, so 1 highlights the first emoji tab.
     */
    public final void highlightTab(int index) {
        for (int i = 1; i < emojiRow.getChildCount(); i++) {
            View child = emojiRow.getChildAt(i);
            if (index == i) {
                child.setBackground(createTabBackground());
            }
            else {
                child.setBackgroundColor(keyboardBackground);
            }


        }
    }

    /**
     * Exactly one of the three tabs gets the highlighted background. Any value other than ENGLISH
     * or CLIP_BOARD highlights the second tab.
     */
    public void updateLanguageTabs(TabType tab) {
        if (tab == TabType.ENGLISH) {
            englishTab.setBackground(createTabBackground());
            secondTab.setBackgroundColor(keyboardBackground);
            clipboardTab.setBackgroundColor(keyboardBackground);
        } else if (TabType.CLIP_BOARD == tab) {
            englishTab.setBackgroundColor(keyboardBackground);
            secondTab.setBackgroundColor(keyboardBackground);
            clipboardTab.setBackground(createTabBackground());
        } else {
            englishTab.setBackgroundColor(keyboardBackground);
            secondTab.setBackground(createTabBackground());
            clipboardTab.setBackgroundColor(keyboardBackground);
        }


    }

    public void updateBar(boolean isEmoji, KeyboardState state) {
        if (isEmoji) {
            // Emoji mode shows only the primary row. The other rows become INVISIBLE rather than
            // GONE, so they keep their space in the layout.
            setViewsVisible(false, View.INVISIBLE, secondaryRow, emojiRow);
            setViewsVisible(true, View.GONE, primaryRow);
        } else {
            applyState(state);
        }
    }

    /**
     * Switch the views bases on the state. The emoji row will be inflated here if necessary
     * @param state KeyboardState
     */
    public void applyState(KeyboardState state) {
        // the rows shown depend on the position of the state in KeyboardState
        switch (state.ordinal()) {
            case 0:
            case 7:
                // Both flags default to true when the setting has not been stored.
                boolean enableMic = e.c.b.b.f.l.p.n(parent.getContext(), "enabled_voice_typing", true);
                boolean enableClipboard = e.c.b.b.f.l.p.n(parent.getContext(), "key_clipboard", true);
                if (enableClipboard) {
                    setViewsVisible(true, View.GONE, clipboardTab);

                }
                else {
                    setViewsVisible(false, View.GONE, clipboardTab);
                }
                if (enableMic) {
                    setViewsVisible(true, View.GONE, englishTab, secondTab, thirdIcon,
                            fourthIcon, voiceView, dividerFour, dividerFive
                    );

                    setViewsVisible(true, View.GONE, secondaryRow);
                    // The voice view is shown only when the mic is enabled; otherwise it and the
                    // fourth icon are hidden too.
                    setViewsVisible(false, View.INVISIBLE, primaryRow, emojiRow, fifthIcon,clipboardRow);

                } else {
                    setViewsVisible(true, View.GONE, englishTab, secondTab, thirdIcon,dividerFour, dividerFive);

                    setViewsVisible(true, View.GONE, secondaryRow);
                    setViewsVisible(false, View.INVISIBLE, primaryRow, emojiRow, fifthIcon,voiceView,fourthIcon,clipboardRow);

                }
                break;

            case 2: {
                // The emoji row is inflated lazily on first use and then reused; later calls only
                // move the highlight.
                if (emojiRow == null) {
                    boolean highlightFirst = firstTabSelected;
                    emojiRow = (LinearLayout) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.candicate_emoji_buttons, parent, false);
                    // The emoji row takes the height of the English tab's icon, so englishTab must
                    // already hold a drawable.
                    int h = englishTab.getDrawable().getIntrinsicHeight();
                    emojiRow.getLayoutParams().height = h;
                    if (isClassicTheme()) {
                        emojiRow.setBackgroundColor(keyboardBackground);
                    }
                    ImageView back = (ImageView) emojiRow.findViewById(R.id.btn_back);
                    back.setImageDrawable(createTintedDrawable(tabIcons[0], iconColor, false));
                    back.findViewById(R.id.btn_back).setOnClickListener(new NormalKeyboardListener(this));
                    back.setBackgroundColor(keyboardBackground);
                    for (int i = 1; i < emojiRow.getChildCount(); i++) {
                        View child = emojiRow.getChildAt(i);
                        // On first build, the initial highlight is tab 1 or tab 2, depending on
                        // firstTabSelected.
                        if ((highlightFirst ? 1 : 2) == i) {
                            child.setBackground(createTabBackground());
                        }
                        else {
                            child.setBackgroundColor(keyboardBackground);
                        }
                    }

                    for (int i = 1; i < emojiRow.getChildCount(); i++) {
                        View child = emojiRow.getChildAt(i);
                        if (child instanceof ImageView) {
                            ((ImageView) child).setImageDrawable(createTintedDrawable(tabIcons[i], iconColor, false));
                        }
                        // The tag stores the child's position, which is also its index in
                        // tabIcons, for the click listener to read.
                        child.setTag(i);
                        child.setOnClickListener(new KeyTagClickListener(this));
                    }
                    // The row is added to parent only once, because emojiRow is non-null on every
                    // later call.
                    parent.addView(emojiRow);
                }
                else if (firstTabSelected) {
                    highlightTab(1);
                }
                else {
                    highlightTab(2);
                }

                setViewsVisible(false, View.INVISIBLE, secondaryRow, primaryRow, clipboardRow);
                setViewsVisible(true, View.GONE, emojiRow);

                break;
            }
            case 1:
            case 3:
            case 6:
                setViewsVisible(true, View.GONE, englishTab, secondTab, thirdIcon,
                        clipboardTab, fourthIcon, dividerFour, dividerFive,  voiceView);
                setViewsVisible(true, View.GONE, secondaryRow);
                setViewsVisible(false, View.GONE, primaryRow, fifthIcon, clipboardRow);

                // In these states no tab is highlighted; every tab is reset to the bar background.
                englishTab.setBackgroundColor(keyboardBackground);
                secondTab.setBackgroundColor(keyboardBackground);
                thirdIcon.setBackgroundColor(keyboardBackground);
                clipboardTab.setBackgroundColor(keyboardBackground);

                dividerOne.setBackgroundColor(keyboardBackground);
                dividerThree.setBackgroundColor(keyboardBackground);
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
        // Null entries are skipped, so rows that have not been inflated yet, such as emojiRow, can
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
            // The state is applied before currentState is updated, so applyState still sees the
            // previous state in currentState.
            if (o instanceof KeyboardModel) {
                KeyboardModel model = (KeyboardModel) o;
                applyState(model.mode);
                currentState = model.mode;


            }
        }
    }


}
