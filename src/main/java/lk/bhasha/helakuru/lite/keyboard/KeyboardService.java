/*
 * An Android input method service that builds the keyboard panel and its candidate bar, turns key
 * presses into editor text through the InputConnection, and switches among QWERTY, Wijesekara,
 * symbol, number, emoji and clipboard layouts. Mode changes are requested on stateMachine, and
 * StateObserver, registered in onCreate, swaps currentKeyboard and the matching panels when the
 * model notifies it. Typed letters collect in composingText, shown as composing text and committed
 * when a separator arrives. Word lookups go to SuggestionManager, which calls back showSuggestions
 * to fill three candidate slots. Settings from the "prefs" file are reread in onStartInputView,
 * which can rebuild the whole view; voice input runs through SpeechListener, and clipboard history
 * is loaded, pruned and listed by showClipboardKeyboard.
 */
package lk.bhasha.helakuru.lite.keyboard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.AutoSizeableTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.text.TextBuilder;
import util.prefs.PrefsHelper;

import app.emoji.EmojiAdapter;
import app.emoji.EmojiCategories;
import app.keyboard.CandidateBar;
import app.keyboard.CandidateClickListener;
import app.keyboard.ClipItem;
import app.keyboard.ClipboardAdapter;
import app.keyboard.ClipboardChangeListener;
import app.keyboard.ClipboardInitTask;
import app.keyboard.ClipboardLoadTask;
import app.keyboard.ClipboardPasteListener;
import app.keyboard.ClipboardReadTask;
import app.keyboard.CompactKeyboardLayout;
import app.keyboard.DashboardLaunchListener;
import app.keyboard.EmojiModeListener;
import app.keyboard.FactsSpan;
import app.keyboard.HintToastClickListener;
import app.keyboard.HintToastListener;
import app.keyboard.KeySwipeCallback;
import app.keyboard.KeyboardLayout;
import app.keyboard.KeyboardMode;
import app.keyboard.KeyboardServiceHolder;
import app.keyboard.KeyboardStateModel;
import app.keyboard.LanguageKeyboardLayout;
import app.keyboard.LanguageType;
import app.keyboard.LongTapToastListener;
import app.keyboard.ModeToggleListener;
import app.keyboard.NormalModeListener;
import app.keyboard.PrivacySpan;
import app.keyboard.SettingsLongClickListener;
import app.keyboard.ThemesLongClickListener;
import app.keyboard.VoiceInputClickListener;
import app.keyboard.VoiceStopListener;
import app.keyboard.WordUpdateThread;
import app.keyboard.WordUtils;
import app.keyboard.ui.FontTextView;
import app.keyboard.phonetic.BaseInputHandler;
import app.keyboard.phonetic.ConjunctInputHandler;
import app.keyboard.phonetic.PhoneticInputHandler;
import app.suggest.Options;
import app.suggest.Suggestion;
import app.suggest.SuggestionManager;
import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import app.preferences.CharStringCache;
import app.preferences.FontSpan;
import app.preferences.SettingsSyncer;
import app.ui.common.AppUtils;
import app.ui.common.DimensionValues;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.keyboard.view.KeyboardViewGroup;
import lk.bhasha.helakuru.lite.keyboard.view.VoiceView;

/**
 * Main Keyboard Service class. Handles rendering keyboard layout and dispatching
 * key codes to the input connection It also listens to key events for word predictions.
 */
public class KeyboardService extends InputMethodService implements android.inputmethodservice.KeyboardView.OnKeyboardActionListener, EmojiAdapter.EmojiSelectListener, SuggestionManager.SuggestionListener, CandidateBar.TabCallback, CandidateBar.BackCallback, CandidateBar.ClickCallback, CandidateBar.EmojiCallback {
    /**
     * Public statics written by loadTheme on each call: keyBorders takes the theme's animated
     * flag, themeType its background type, and keyTextColor, pressedColor and (for plain-color
     * themes) colorThemeIndex the matching theme colors.
     */
    public static boolean keyBorders;
    public static int themeType;
    /**
     * Set to the new mode on every StateObserver update, and reset to NORMAL each time loadTheme
     * runs.
     */
    public static KeyboardMode currentState;
    public static final String TAG = KeyboardService.class.getSimpleName();
    /**
     * A single request with default fields, passed to getExtractedText in onUpdateSelection only
     * to learn whether the editor holds any text.
     */
    public static final ExtractedTextRequest EMPTY_EXTRACTED_REQUEST = new ExtractedTextRequest();
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    public static int keyTextColor = -1;
    /**
     * Black at alpha 0x66, about 40% opacity; loadTheme replaces it with the theme's pressed
     * color.
     */
    public static int pressedColor = 0x66000000;
    public static int colorThemeIndex = 1;
    /**
     * Starts in NO_STATE; the observer is attached in onCreate, so any layout swap depends on that
     * registration having happened first.
     */
    public final KeyboardStateModel stateMachine = new KeyboardStateModel(KeyboardMode.NO_STATE);
    /**
     * Mirrors the "num_row" preference; when true the layout files with a digit row are chosen and
     * rowCount reports 5 rows instead of 4.
     */
    public boolean numberRow;
    public boolean popupEnabled = true;
    public long themeSavedTime;
    public KeyboardView keyboardView;
    public KeyboardViewGroup keyboardViewGroup;
    public Keyboard currentKeyboard;
    public boolean suggestionsEnabled;
    /**
     * Shift state: shifted is the current shift, capsLocked is set by a second shift tap within
     * 800 ms, and lastShiftTime records the tap that starts that window.
     */
    public boolean shifted = false;
    public boolean capsLocked = false;
    public long lastShiftTime;
    public Options suggestionOptions;
    /**
     * Set in onStartInputView; sendKeyOrAction does nothing while it is null.
     */
    public EditorInfo currentEditorInfo;
    /**
     * True for TYPE_NULL, password variations and numeric, phone or date fields; while true,
     * isSuggestionActive returns false and no lookups run.
     */
    public boolean privateField = false;
    /**
     * True only for number, phone and datetime field classes; it selects KeyboardMode.NUMBER and
     * suppresses suggestion lookups after each key.
     */
    public boolean inputTypeText = false;
    public SharedPreferences prefs;
    public CandidateBar candidatesBar;
    public LanguageType languageMode;
    /**
     * Index into DimensionValues.sizes, from the "keyboard_height" preference with a default of 2;
     * every layout builder uses it for key height.
     */
    public int keyboardHeight;
    public boolean clipboardEnabled = true, clipboardPredictionEnabled = true;
    /**
     * clipboardChecked is cleared before each ClipboardReadTask starts; listeningVoice gates
     * stopVoice so the recognizer is torn down once per session.
     */
    public boolean clipboardChecked, listeningVoice;
    public String voiceText;
    public FrameLayout voiceContainer;
    public VoiceView voiceView;
    public RecyclerView emojiRecycler;
    /**
     * Runs on the main looper so worker threads can touch views: message 1 carries a ClipItem
     * whose text is shown in the bar, message 2 opens the clipboard keyboard.
     */
    public Handler handler;
    /**
     * Clipboard history; read from "file_clipboard" when empty, pruned in showClipboardKeyboard
     * and written back by saveClipboard.
     */
    public List<ClipItem> clipItems;
    public ClipboardAdapter clipAdapter;
    public RecyclerView clipRecycler;
    public ItemTouchHelper clipSwipeHelper;
    public ClipboardChangeListener clipListener;
    public ThemeSettings2 themeConfig;
    public boolean emojiMode = false;
    /**
     * Fixed 24 slots filled from the front; the first null marks the end, so recentEmojis[0] !=
     * null is the test for having any recent emoji.
     */
    public String[] recentEmojis = new String[24];
    public EmojiAdapter emojiAdapter;
    /** The language tab last tapped, 1 English or 2 Sinhala; voice typing takes its language from it. */
    public int languageTab = 1;
    /**
     * checkClipboard skips a read started within 100 ms of this time unless it is forced.
     */
    public long lastClipboardTime;
    public Thread clipboardThread;
    public SuggestionManager suggestionsManager;
    public boolean audioPermissionGranted;
    public boolean recentCategory;
    /**
     * Tallest keyboard height seen before switching to the clipboard layout; it sizes the clip
     * list and, after a clipboard visit, the emoji grid.
     */
    public int keyboardMaxHeight;
    /**
     * A PhoneticInputHandler while the "phonetic" preference is on, otherwise a
     * ConjunctInputHandler; onStartInputView replaces it only when its type no longer matches.
     */
    public BaseInputHandler transliterator;
    public boolean phoneticEnabled = true;
    public SpeechRecognizer speechRecognizer;

    /**
     * The word currently shown as composing text in the editor; commitComposing commits it and
     * empties it, and most paths that commit other text clear it.
     */
    public StringBuilder composingText = new StringBuilder();
    public StringBuilder commitBuffer = new StringBuilder();

    /**
     * Called by StateObserver when the mode becomes NORMAL. It leaves emoji and clipboard views,
     * builds a QWERTY-file layout carrying the current languageMode, and resets the clipboard
     * button from its highlighted background to the key color. refreshKeyboardView then replaces
     * that layout when the language is Wijesekara or clipboard.
     */
    public static void restoreKeyboard(KeyboardService service) {
        service.emojiMode = false;
        service.hideClipViews();
        service.currentKeyboard = service.createQwertyKeyboard();
        service.candidatesBar.clipboardButton.setBackgroundColor(service.themeConfig.keyColor);
        service.keyboardView.setKeyboard(service.currentKeyboard);
        RelativeLayout group = service.keyboardViewGroup;
        if (group != null) {
            group.findViewById(R.id.recycler_emoji).setVisibility(View.GONE);
        }
        service.refreshKeyboardView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the saved theme time (0 when absent) into themeSavedTime inside the call;
        // onStartInputView later passes this value back to shouldReload to detect a newer theme.
        ThemeManager.shouldReload(this, themeSavedTime = getSharedPreferences("prefs", MODE_PRIVATE).getLong("theme_saved_time", 0));
        themeConfig = ThemeManager.getTheme(this);
        keyboardHeight = getSharedPreferences("prefs", MODE_PRIVATE).getInt("keyboard_height", 2);
        numberRow = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("num_row", false);
        popupEnabled = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("popup", true);
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // The observer must be attached before any setMode call so that the first mode change
        // builds a layout.
        stateMachine.addObserver(new StateObserver());
        languageMode = LanguageType.ENGLISH;
        try {
            // Recents are stored as one comma-joined string; "a,b" fills slots 0 and 1 and nulls
            // the other 22, and entries past the 24th are dropped. A parse failure is only printed
            // so the service still starts.
            String string = prefs.getString("recent_emoji", null);
            if (string != null) {
                String[] split = string.split(",");
                for (int i = 0; i < recentEmojis.length; i++) {
                    if (i < split.length) {
                        recentEmojis[i] = split[i];
                    } else {
                        recentEmojis[i] = null;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // loadTheme reads themeConfig.backgroundType, so themeConfig must already be set above.
        loadTheme();
        // Clipboard setup runs on a worker thread so service creation does not wait on it.
        new Thread(new ClipboardInitTask(this)).start();
        new SettingsSyncer().syncSettings(this);
        //Clipboard
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardEnabled) {
            // The listener added here is removed in onDestroy.
            clipListener = new ClipboardChangeListener(this, clipboardManager);
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }

        // Both cases touch views, which is why the handler is bound to the main looper; message 1
        // without an object is ignored.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        if (msg.obj != null) {
                            ClipItem obj = (ClipItem) msg.obj;

                            candidatesBar.setClipText(true, obj.text);
                        }
                        break;
                    case 2:
                        showClipboardKeyboard();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // The clipboard keeps its listeners, so the one this service added goes with the service.
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    /**
     * Empty hook that onKey calls after a separator key is handled.
     */
    public final void onEmptyHook() {
    }

    /**
     * When no input view exists yet, this builds it here and wires voice and clipboard button
     * visibility. It returns null, so the platform shows no separate candidates view; the
     * candidate bar lives inside keyboardViewGroup.
     */
    @Override
    public View onCreateCandidatesView() {
        super.onCreateCandidatesView();

        if (keyboardViewGroup == null) {
            setInputView(onCreateInputView());
            voiceView = candidatesBar.voiceAnimation;
            boolean voiceTypingEnabled = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("enabled_voice_typing", true);
            candidatesBar.voiceButton.setVisibility(voiceTypingEnabled && stateMachine.mode != KeyboardMode.NUMBER ? View.VISIBLE : View.GONE);
            loadClipboardPrefs();
        }
        return null;
    }

    /**
     * Applies "key_clipboard" (default true) to both the button and clipboardEnabled, and
     * "key_clipboard_prediction" with a default of false, which replaces the field's initial true.
     */
    public final void loadClipboardPrefs() {
        boolean clipboardSetting = prefs.getBoolean("key_clipboard", true);
        candidatesBar.clipboardButton.setVisibility(clipboardSetting ? View.VISIBLE : View.GONE);
        clipboardEnabled = clipboardSetting;
        clipboardPredictionEnabled = prefs.getBoolean("key_clipboard_prediction", false);
    }

    /**
     * Rebuilds the whole panel from the current theme. The layout file follows two flags: animated
     * and light gives bordered_white, animated and dark bordered_black, not animated and light
     * no_border_white, not animated and dark no_border_black. The returned group becomes the input
     * view; onStartInputView calls this again whenever a rebuild is needed.
     */
    @Override
    public View onCreateInputView() {

        loadTheme();
        LayoutInflater inflater = getLayoutInflater();
        ThemeSettings2 theme = themeConfig;
        int key = KeyboardViewGroup.DEFAULT_STATE;
        boolean lightTheme = theme.isLightTheme();
        int layoutID = (!lightTheme) ? R.layout.keyboard_layout_bordered_black : R.layout.keyboard_layout_bordered_white;
        boolean animated = theme.animated;
        if (!animated) {
            layoutID = R.layout.keyboard_layout_no_border_white;
            if (!lightTheme) {
                layoutID = R.layout.keyboard_layout_no_border_black;
            }
        }
        keyboardViewGroup = (KeyboardViewGroup) inflater.inflate(layoutID, null);


        keyboardViewGroup.setTheme(theme);
        keyboardView = keyboardViewGroup.getKeyboardView().findViewById(R.id.keyboard_view);

        // The bar object is created once and kept across rebuilds; only its views are replaced
        // below, and its callbacks all point back to this service.
        if (candidatesBar == null) {
            String s = recentEmojis[0];
            candidatesBar = new CandidateBar(stateMachine, this, (s != null));
            candidatesBar.clickCallback = this;
            candidatesBar.tabCallback = this;
            candidatesBar.backCallback = this;
            candidatesBar.emojiCallback = this;
        }

        voiceContainer = candidatesBar.voiceContainer;
        ViewGroup viewGroup = candidatesBar.candidateContainer = keyboardViewGroup.getCandidateContainer();
        LinearLayout linearLayout;
        candidatesBar.extraLayout = null;
        Context context = viewGroup.getContext();
        LinearLayout candidateLayout = candidatesBar.candidateLayout;
        // Children of the previous candidate row are cleared before a fresh row is built for the
        // new container.
        if (candidateLayout != null) {
            candidateLayout.removeAllViews();
            candidatesBar.candidateContainer.removeView(candidatesBar.candidateLayout);
        }
        linearLayout = new LinearLayout(context);
        candidatesBar.candidateLayout = linearLayout;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        candidatesBar.candidateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        candidatesBar.candidateLayout.setPadding(0, 0, 0, 0);
        candidatesBar.candidateLayout.setGravity(Gravity.CENTER);
        candidatesBar.candidateLayout.setBackgroundColor(0);
        // A weight sum of 3 with weight 1 on each slot gives each of the three suggestion slots a
        // third of the row.
        candidatesBar.candidateLayout.setWeightSum(3);
        GradientDrawable createDividerDrawable = candidatesBar.createDividerDrawable();
        // Dividers go only between the three suggestion slots.
        candidatesBar.candidateLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        candidatesBar.candidateLayout.setDividerPadding(30);
        candidatesBar.candidateLayout.setDividerDrawable(createDividerDrawable);
        candidatesBar.candidateViews = new FontTextView[3];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        for (int i = 0; i < 3; i++) {
            candidatesBar.candidateViews[i] = new FontTextView(context);
            candidatesBar.candidateViews[i].setGravity(Gravity.CENTER);
            // Suggestion slots start INVISIBLE so they keep their space before any word arrives.
            candidatesBar.candidateViews[i].setVisibility(View.INVISIBLE);
            candidatesBar.candidateViews[i].setBackgroundColor(Color.TRANSPARENT);
            candidatesBar.candidateViews[i].setLayoutParams(layoutParams);
            candidatesBar.candidateViews[i].setTextColor(candidatesBar.textColor);
            candidatesBar.candidateViews[i].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // Hyphenation frequency is only set on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                candidatesBar.candidateViews[i].setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
            }
            FontTextView fontTextView = candidatesBar.candidateViews[i];
            // Text auto-sizes uniformly from 10 to 16 sp in steps of 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                fontTextView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
            } else if (fontTextView instanceof AutoSizeableTextView) {
                fontTextView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
            }
            candidatesBar.candidateViews[i].setMaxLines(1);
            // Each slot listener keeps its index so a tap can tell which suggestion was chosen.
            candidatesBar.candidateViews[i].setOnClickListener(new CandidateClickListener(candidatesBar, i));
            candidatesBar.candidateLayout.addView(candidatesBar.candidateViews[i]);
        }
        candidatesBar.candidateContainer.addView(candidatesBar.candidateLayout);

        LayoutInflater barInflater = LayoutInflater.from(candidatesBar.candidateContainer.getContext());
        // Inflated with attachToRoot false so the views can be looked up before the layout is
        // added to the container below.
        candidatesBar.buttonsLayout = (RelativeLayout) barInflater.inflate(R.layout.candicate_buttons, candidatesBar.candidateContainer, false);
        candidatesBar.englishButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_english);
        candidatesBar.sinhalaButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_sinhala);
        candidatesBar.emojiButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_emoji);

        candidatesBar.voiceButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_voice);
        candidatesBar.speechText = candidatesBar.buttonsLayout.findViewById(R.id.txt_speech);
        candidatesBar.voiceRedButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_voice_red);
        candidatesBar.voiceContainer = candidatesBar.buttonsLayout.findViewById(R.id.voice_view_container);
        candidatesBar.voiceAnimation = candidatesBar.buttonsLayout.findViewById(R.id.voice_animation);
        candidatesBar.clipboardButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_clipboard);
        candidatesBar.backgroundLayer = candidatesBar.buttonsLayout.findViewById(R.id.backgraound_color_layer);
        candidatesBar.clipboardPredictionView = candidatesBar.buttonsLayout.findViewById(R.id.clip_board_prediction_view);
        candidatesBar.candidateContainer.addView(candidatesBar.buttonsLayout);

        candidatesBar.emojiButton.setBackgroundColor(candidatesBar.backgroundColor);
        // The English button's drawable height is reused as the height of the other buttons so the
        // whole row lines up.
        int intrinsicHeight = candidatesBar.englishButton.getDrawable().getIntrinsicHeight();
        candidatesBar.englishButton.setOnClickListener(new ModeToggleListener(candidatesBar));

        candidatesBar.sinhalaButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.sinhalaButton.setOnClickListener(new NormalModeListener(candidatesBar));

        candidatesBar.emojiButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.emojiButton.setOnClickListener(new EmojiModeListener(candidatesBar));

        candidatesBar.themesButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_themes);
        candidatesBar.themesButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.themesButton.setOnClickListener(new LongTapToastListener(candidatesBar));
        candidatesBar.themesButton.setOnLongClickListener(new ThemesLongClickListener(candidatesBar));

        candidatesBar.settingsButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_settings);
        candidatesBar.settingsButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.settingsButton.setOnClickListener(new HintToastClickListener(candidatesBar));
        candidatesBar.settingsButton.setOnLongClickListener(new SettingsLongClickListener(candidatesBar));

        //Dashboard Button
        candidatesBar.dashboardButton = candidatesBar.buttonsLayout.findViewById(R.id.btn_dashboard);
        candidatesBar.dashboardButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.dashboardButton.setOnClickListener(new HintToastListener(candidatesBar));
        candidatesBar.dashboardButton.setOnLongClickListener(new DashboardLaunchListener(candidatesBar));

        candidatesBar.voiceButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.voiceButton.setOnClickListener(new VoiceInputClickListener(candidatesBar));

        candidatesBar.voiceRedButton.getLayoutParams().height = intrinsicHeight;
        candidatesBar.voiceRedButton.setOnClickListener(new VoiceStopListener(candidatesBar));

        candidatesBar.clipboardButton.setOnClickListener(new ClipboardPasteListener(candidatesBar));

        candidatesBar.buttonsLayout.findViewById(R.id.other_background).getLayoutParams().height = intrinsicHeight;
        // The bar starts in NORMAL; the real mode is applied further down through stateMachine.
        candidatesBar.setMode(KeyboardMode.NORMAL);
        clipRecycler = keyboardViewGroup.findViewById(R.id.rv_clip_board);

        // Copies the theme's text and key colors into the bar and paints every button and
        // background with the key color.
        CandidateBar themedBar = candidatesBar;
        ThemeSettings2 barTheme = themeConfig;
        themedBar.textColor = barTheme.textColor;
        themedBar.theme = barTheme;
        themedBar.backgroundColor = barTheme.keyColor;
        for (FontTextView candidateView : themedBar.candidateViews) {
            candidateView.setTextColor(themedBar.textColor);
        }
        themedBar.otherBackground = themedBar.buttonsLayout.findViewById(R.id.other_background);
        themedBar.emojiOtherBackground = themedBar.buttonsLayout.findViewById(R.id.emoji_other_background);
        if (CandidateBar.useButtonsBackground()) {
            themedBar.buttonsLayout.setBackgroundColor(themedBar.backgroundColor);
        }
        themedBar.emojiOtherBackground.setBackgroundColor(themedBar.backgroundColor);
        themedBar.otherBackground.setBackgroundColor(themedBar.backgroundColor);
        themedBar.englishButton.setBackgroundColor(themedBar.backgroundColor);
        themedBar.sinhalaButton.setBackgroundColor(themedBar.backgroundColor);
        themedBar.clipboardButton.setBackgroundColor(themedBar.backgroundColor);
        themedBar.dashboardButton.setBackgroundColor(themedBar.backgroundColor);
        themedBar.candidateLayout.setBackgroundColor(themedBar.backgroundColor);
        themedBar.clipboardPredictionView.setBackgroundColor(themedBar.backgroundColor);
        themedBar.candidateLayout.setDividerDrawable(themedBar.createDividerDrawable());
        // Icons are recolored only when the theme text is not white (-1). The icons array is
        // matched by position to the ImageView children of buttonsLayout in order, counting
        // ImageViews only; positions 0 and 6 keep their own images, and position 8 gets its
        // resource set untinted.
        if (themedBar.textColor != -1) {
            int[] icons = {R.drawable.brand_lite_new,
                    R.drawable.button_english_new,
                    R.drawable.button_sinhala_new, R.drawable.emoji_new,
                    R.drawable.clipboard_latest, R.drawable.voice_new,
                    R.drawable.mic_red, R.drawable.settings_new,
                    R.drawable.ic_theme_black};
            int childCount = themedBar.buttonsLayout.getChildCount();
            Log.d("TAG", TextBuilder.start("child_count").append(themedBar.buttonsLayout.getChildCount()).toString());
            int imageIndex = 0;
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childAt = themedBar.buttonsLayout.getChildAt(childIndex);
                if (childAt instanceof ImageView) {
                    if (imageIndex != 0 && imageIndex != 6) {
                        ImageView buttonView = (ImageView) childAt;
                        if (imageIndex != 8) {
                            // Tint the icon by masking a solid layer of the text color with the icon's alpha
                            Context iconContext = buttonView.getContext();
                            int iconId = icons[imageIndex];
                            int tintColor = themedBar.textColor;
                            Drawable icon = iconContext.getResources().getDrawable(iconId);
                            Bitmap source = BitmapFactory.decodeResource(iconContext.getResources(), iconId);
                            Bitmap colorLayer = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            colorLayer.eraseColor(tintColor);
                            Bitmap result = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(result);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            // DST_IN keeps the solid color layer already drawn only where the icon
                            // has alpha: an icon pixel with alpha 255 comes out in the full tint
                            // color, one with alpha 0 comes out transparent.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            canvas.drawBitmap(colorLayer, 0.0F, 0.0F, null);
                            canvas.drawBitmap(source, 0.0F, 0.0F, paint);
                            buttonView.setImageDrawable(new BitmapDrawable(iconContext.getResources(), result));
                        } else {
                            buttonView.setImageResource(icons[imageIndex]);
                        }
                    }
                    imageIndex++;
                }
            }
        }
        if (themedBar.voiceButton != null) {
            boolean voiceSetting = PrefsHelper.getBoolean(themedBar.candidateContainer.getContext(), "enabled_voice_typing", true);
            themedBar.voiceButton.setVisibility(voiceSetting ? View.VISIBLE : View.GONE);
        }
        if (themedBar.clipboardButton != null) {
            boolean clipboardSetting = PrefsHelper.getBoolean(themedBar.candidateContainer.getContext(), "key_clipboard", true);
            themedBar.clipboardButton.setVisibility(clipboardSetting ? View.VISIBLE : View.GONE);
        }
        // A numeric field opens the number pad; every other field opens the normal layout.
        if (inputTypeText) {
            stateMachine.setMode(KeyboardMode.NUMBER);
        } else {
            stateMachine.setMode(KeyboardMode.NORMAL);
        }
        // Forces observers to run even when the mode is unchanged, so StateObserver builds the
        // layout for the freshly inflated view.
        stateMachine.notifyMode();
        candidatesBar.setLanguage(languageMode);
        keyboardView.setOnKeyboardActionListener(this);
        // keyboardViewGroup was assigned above, so this block repeats the voice and clipboard
        // visibility setup for each rebuilt view; voice stays hidden in NUMBER mode.
        if (keyboardViewGroup != null) {
            voiceView = candidatesBar.voiceAnimation;
            boolean voiceTypingEnabled = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("enabled_voice_typing", true);
            candidatesBar.voiceButton.setVisibility(voiceTypingEnabled && stateMachine.mode != KeyboardMode.NUMBER ? View.VISIBLE : View.GONE);
            loadClipboardPrefs();
        }
        keyboardView.applyColors();
        CandidateBar emojiBar = candidatesBar;
        int keyColor = themeConfig.keyColor;
        View emojiOtherBackground = emojiBar.emojiOtherBackground;
        if (emojiOtherBackground != null) {
            emojiOtherBackground.setBackgroundColor(keyColor);
        }
        ImageView emojiButton = emojiBar.emojiButton;
        if (emojiButton != null) {
            emojiButton.setBackgroundColor(keyColor);
        }
        return keyboardViewGroup;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {

        super.onStartInputView(attribute, restarting);
        loadTheme();
        composingText.setLength(0);
        candidatesBar.hasRecentEmojis = recentEmojis[0] != null;
        currentEditorInfo = attribute;
        // The previous field kind is kept so the view is rebuilt when moving between a numeric and
        // a text field.
        boolean lastTypeWasText = inputTypeText;

        // Example: a password field has inputType 0x81, class TYPE_CLASS_TEXT and variation 0x80
        // (password), so privateField becomes true and inputTypeText stays false, turning
        // suggestions off while keeping the letter layout.
        switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
            case EditorInfo.TYPE_NULL:
                inputTypeText = false;
                privateField = true;
                break;
            case EditorInfo.TYPE_CLASS_TEXT:
                int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
                inputTypeText = false;
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    privateField = true;
                } else {
                    privateField = false;
                }
                updateAutoCaps(attribute);
                break;
            case EditorInfo.TYPE_CLASS_NUMBER:
            case EditorInfo.TYPE_CLASS_PHONE:
            case EditorInfo.TYPE_CLASS_DATETIME:
                inputTypeText = true;
                privateField = true;
                break;
            default:
                inputTypeText = false;
                privateField = false;
                updateAutoCaps(attribute);
        }
        boolean reloadKeyboard = inputTypeText != lastTypeWasText;

        // When the theme was saved after the stored time, the new time and theme are taken and the
        // view is rebuilt.
        if (ThemeManager.shouldReload(this, themeSavedTime)) {
            themeSavedTime = getSharedPreferences("prefs", MODE_PRIVATE).getLong("theme_saved_time", 0);
            themeConfig = ThemeManager.getTheme(this);
            reloadKeyboard = true;
        }

        //Check the user subscription
        boolean priceValid = true;
        if (themeConfig != null) {
            if (themeConfig.backgroundType != 1) {
                //Check the theme is pro theme or not
                String userSubscriptionStatus = e.c.b.c.a.M(this);
                // Any non-plain theme falls back to the default theme when the subscription
                // reports DEACTIVATED; the default is saved and the view is rebuilt with it.
                if (userSubscriptionStatus.equals("DEACTIVATED")) {
                    priceValid = false;
                    Toast.makeText(this, "Helakuru Pro Themes deactivated. Falling back to default theme.", Toast.LENGTH_LONG).show();
                    themeConfig = ThemeManager.getDefaultTheme();
                    ThemeManager.currentTheme = themeConfig;
                    ThemeManager.saveTheme(this, themeConfig, null);
                    // The default theme is pushed to the current view at once, before the rebuild
                    // requested below.
                    keyboardViewGroup.setTheme(themeConfig);
                }

            }
        }
        if (!priceValid) {
            reloadKeyboard = true;
        }

        // onCreateInputView sets the mode itself, so the mode block near the end is skipped after
        // a rebuild.
        if (reloadKeyboard) {
            setInputView(onCreateInputView());
        }

        int configKeyboardHeight = getSharedPreferences("prefs", MODE_PRIVATE).getInt("keyboard_height", 2);
        // A new height preference asks for NORMAL mode so the layout is rebuilt with the new key
        // height.
        if (keyboardHeight != configKeyboardHeight) {
            keyboardHeight = configKeyboardHeight;
            stateMachine.setMode(KeyboardMode.NORMAL);
        }

        boolean numberRowFlag = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("num_row", false);
        if (numberRow != numberRowFlag) {
            numberRow = numberRowFlag;
            stateMachine.setMode(KeyboardMode.NORMAL);
        }

        boolean suggestionsEnabledSetting = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("suggestions_enabled", true);
        // Turning suggestions on creates and initializes a fresh manager; turning them off
        // detaches the listener and drops the manager.
        if (suggestionsEnabled != suggestionsEnabledSetting) {
            suggestionsEnabled = suggestionsEnabledSetting;
            if (suggestionsEnabled) {
                suggestionsManager = new SuggestionManager();
                suggestionsManager.initialize(this);
                suggestionsManager.keyboardListener = this;
            } else if (suggestionsManager != null) {
                suggestionsManager.keyboardListener = null;
                suggestionsManager = null;
            }

        }

        if (suggestionsEnabled) {
            if (suggestionsManager != null) {
                // A manager whose database is not ready is initialized again on each input start
                // until it reports ready.
                if (!suggestionsManager.suggestionDb.ready) {
                    suggestionsManager.initialize(this);
                }
            }
        }

        boolean phoneticEnabledSetting = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("phonetic", true);
        // When the phonetic preference changes, a Sinhala language mode is reset to English, since
        // the transliterator type is about to change.
        if (phoneticEnabled != phoneticEnabledSetting) {
            phoneticEnabled = phoneticEnabledSetting;
            if (languageMode != LanguageType.ENGLISH) {
                languageMode = LanguageType.ENGLISH;
                stateMachine.setMode(KeyboardMode.NORMAL);
                candidatesBar.setLanguage(languageMode);
            }
        }
        if (phoneticEnabled) {
            if (transliterator == null || (!(transliterator instanceof PhoneticInputHandler))) {
                transliterator = new PhoneticInputHandler();
            }
        } else {
            if (transliterator == null || (!(transliterator instanceof ConjunctInputHandler))) {
                transliterator = new ConjunctInputHandler();
            }
        }


        // Key preview popups follow the "popup" preference on every start.
        boolean popupSetting = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("popup", true);
        popupEnabled = popupSetting;
        keyboardView.setPreviewEnabled(popupSetting);

        boolean voiceTypingEnabled = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("enabled_voice_typing", true);
        candidatesBar.voiceButton.setVisibility(voiceTypingEnabled && stateMachine.mode != KeyboardMode.NUMBER ? View.VISIBLE : View.GONE);

        int keyColor = themeConfig.keyColor;

        if (candidatesBar.emojiOtherBackground != null) {
            candidatesBar.emojiOtherBackground.setBackgroundColor(keyColor);
        }

        if (candidatesBar.emojiButton != null) {
            candidatesBar.emojiButton.setBackgroundColor(keyColor);
        }

        loadClipboardPrefs();
        // Without a rebuild the mode is still set and notified, so the layout matches the new
        // field kind, and a language-aware layout is told the current language.
        if (priceValid && !reloadKeyboard) {
            if (inputTypeText) {
                stateMachine.setMode(KeyboardMode.NUMBER);
            } else {
                stateMachine.setMode(KeyboardMode.NORMAL);
            }
            stateMachine.notifyMode();
            if (currentKeyboard instanceof LanguageKeyboardLayout) {
                ((LanguageKeyboardLayout) currentKeyboard).setLanguageMode(languageMode);
            }
        }
        // Each input start reloads the clipboard history on a worker thread.
        new Thread(new ClipboardLoadTask(this)).start();
    }

    /**
     * Reads the status string from e.c.b.c.a.M; when it is not "ACTIVE" (ignoring case) and the
     * theme is not a plain-color theme (type 1), the default theme is set and saved. The theme is
     * then read back from ThemeManager and copied into the static color fields, and currentState
     * is reset to NORMAL.
     */
    public final void loadTheme() {
        if (!(e.c.b.c.a.M(this).equalsIgnoreCase("ACTIVE")) && (themeConfig.backgroundType != 1)) {
            themeConfig = ThemeManager.getDefaultTheme();
            ThemeManager.currentTheme = themeConfig;

            ThemeManager.saveTheme(this, ThemeManager.getDefaultTheme(), new ThemeManager.ThemeSaveListener() {
                @Override
                public void onSaved() {

                }
            });
        }

        ThemeSettings2 theme = ThemeManager.getTheme(this);
        themeConfig = theme;
        int textColor = theme.textColor;

        keyTextColor = textColor;
        keyBorders = theme.animated;

        pressedColor = themeConfig.pressedColor;
        int shadowColor = themeConfig.shadowColor;
        int backgroundType = themeConfig.backgroundType;

        // A plain-color theme (type 1) passes its background color on through colorThemeIndex.
        if (backgroundType == 1) {
            colorThemeIndex = themeConfig.backgroundColor;
        } else {
            keyTextColor = textColor;
        }
        themeType = backgroundType;
        currentState = KeyboardMode.NORMAL;
    }

    /**
     * Example: with numberRow true this loads keyboard_qwerty_number with 5 rows; otherwise
     * keyboard_qwerty with 4. Key height comes from keyboardHeight and the current shift is
     * carried into the new layout.
     */
    public final KeyboardLayout createQwertyKeyboard() {
        LanguageKeyboardLayout layout;
        if (numberRow) {
            layout = new LanguageKeyboardLayout(this, R.xml.keyboard_qwerty_number, keyboardModeId(), rowCount(), languageMode);
        } else {
            layout = new LanguageKeyboardLayout(this, R.xml.keyboard_qwerty, keyboardModeId(), rowCount(), languageMode);
        }
        layout.setKeyHeight(DimensionValues.sizes[keyboardHeight]);
        layout.setShifted(shifted);
        return layout;
    }

    /**
     * Picks one of four layout files by shift state and number row; shift is built into the file
     * rather than applied with setShifted. The integer map, with an extra 40 to 4 entry when the
     * number row is on, is passed as is to LanguageKeyboardLayout.
     */
    public final KeyboardLayout createWijesekaraKeyboard(boolean shiftState) {
        int modeId = keyboardModeId();
        HashMap<Integer, Integer> m = new HashMap<>();
        if (numberRow) {
            m.put(20, 2);
            m.put(30, 3);
            m.put(40, 4);
        } else {
            m.put(20, 2);
            m.put(30, 3);
        }
        LanguageKeyboardLayout layout;
        if (shiftState) {
            if (numberRow) {
                layout = new LanguageKeyboardLayout(this, R.xml.keyboard_wijesekara_shifted_with_numbers, modeId, rowCount(), m, languageMode);
            } else {
                layout = new LanguageKeyboardLayout(this, R.xml.keyboard_wijesekara_shifted, modeId, rowCount(), m, languageMode);
            }
        } else {
            if (numberRow) {
                layout = new LanguageKeyboardLayout(this, R.xml.keyboard_wijesekara_with_numbers, modeId, rowCount(), m, languageMode);
            } else {
                layout = new LanguageKeyboardLayout(this, R.xml.keyboard_wijesekara, modeId, rowCount(), m, languageMode);
            }
        }
        layout.setKeyHeight(DimensionValues.sizes[keyboardHeight]);
        return layout;
    }

    /**
     * Auto-capitalization applies only in NORMAL mode with English; it returns early without a
     * connection or editor info. Example: at the start of a sentence in a field requesting
     * sentence caps, getCursorCapsMode returns nonzero and shift turns on; capsLocked keeps shift
     * on regardless.
     */
    public final void updateAutoCaps(EditorInfo attribute) {
        InputConnection connection = getCurrentInputConnection();
        EditorInfo currentInputEditorInfo = attribute == null ? getCurrentInputEditorInfo() : attribute;
        if (connection == null || currentInputEditorInfo == null) {
            return;
        }
        if (stateMachine.mode != KeyboardMode.NORMAL || languageMode != LanguageType.ENGLISH) {
            return;
        }
        int checkForCaps = 0;
        EditorInfo add = getCurrentInputEditorInfo();
        if (add != null && add.inputType != EditorInfo.TYPE_NULL) {
            checkForCaps = connection.getCursorCapsMode(currentInputEditorInfo.inputType);
        }
        setShiftState(capsLocked || (checkForCaps != 0));
    }

    /**
     * English and phonetic reuse the current layout when phonetic input is on and it is a
     * KeyboardLayout, otherwise a QWERTY layout is built; clipboard shows the clipboard panel; any
     * other language builds the unshifted Wijesekara layout. The bar is then told the language so
     * its buttons match.
     */
    public final void refreshKeyboardView() {
        if (languageMode == LanguageType.ENGLISH || languageMode == LanguageType.PHONETIC) {
            if (phoneticEnabled && this.currentKeyboard instanceof KeyboardLayout) {
                keyboardView.invalidateAllKeys();
                keyboardView.setKeyboard(this.currentKeyboard);
            } else {
                currentKeyboard = createQwertyKeyboard();
                keyboardView.setKeyboard(currentKeyboard);
                LanguageKeyboardLayout layout = (LanguageKeyboardLayout) currentKeyboard;
                layout.setLanguageMode(languageMode);
            }
            if (this.currentKeyboard instanceof LanguageKeyboardLayout) {
                LanguageKeyboardLayout layout = (LanguageKeyboardLayout) this.currentKeyboard;
                layout.setLanguageMode(languageMode);
            }
        } else if (this.languageMode == LanguageType.CLIP_BOARD) {
            showClipboardKeyboard();
        } else {
            currentKeyboard = createWijesekaraKeyboard(false);
            keyboardView.setKeyboard(currentKeyboard);
        }
        candidatesBar.setLanguage(languageMode);
    }

    /**
     * Returns at once when the shift is unchanged. In symbol modes shift is a mode change between
     * SYMBOL and SYMBOL_SHIFTED; Wijesekara needs a different layout file; every other layout is
     * shifted in place and redrawn.
     */
    public final void setShiftState(boolean jShift) {
        Log.d(TAG, "Update state " + jShift);
        if (shifted == jShift) {
            return;
        }
        shifted = jShift;
        final KeyboardMode mode = stateMachine.mode;
        if (mode == KeyboardMode.SYMBOL || mode == KeyboardMode.SYMBOL_SHIFTED) {
            stateMachine.setMode(jShift ? KeyboardMode.SYMBOL_SHIFTED : KeyboardMode.SYMBOL);
            return;
        }
        if (languageMode == LanguageType.WIJESEKARA) {
            currentKeyboard = createWijesekaraKeyboard(jShift);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            currentKeyboard.setShifted(jShift);
            keyboardView.invalidateAllKeys();
        }
    }

    public final boolean isSuggestionActive() {
        return suggestionsEnabled && !privateField;
    }

    /**
     * The extra row is the digit row chosen by numberRow.
     */
    public final int rowCount() {
        return numberRow ? 5 : 4;
    }

    /**
     * Commit any pending text
     */
    public final void commitComposing(InputConnection inputConnection) {

        if (composingText.length() > 0) {
            inputConnection.commitText(composingText, 1);
            composingText.setLength(0);
        }
    }

    @Override
    public void onText(CharSequence charSequence) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        inputConnection.beginBatchEdit();
        // The word being composed is kept, and the cursor goes after the key's text.
        commitComposing(inputConnection);
        inputConnection.commitText(charSequence, 1);
        inputConnection.endBatchEdit();
        updateAutoCaps(getCurrentInputEditorInfo());
    }

    /**
     * Implementation of OnKeyboardActionListener
     */
    @Override
    public void onKey(int keyCode, int[] keyCodes) {
        stopVoice(0);
        Log.e(TAG, "Keyboard - onKey Called");
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        // The word around the cursor is submitted before the separator is written, so it still
        // ends at the cursor.
        if (WordUtils.isSeparator(keyCode)) {

            String word = WordUtils.currentWord(inputConnection);
            if (word != null && !word.isEmpty() && isSuggestionActive()) {
                suggestionsManager.submit(KeyboardService.this, word, suggestionOptions);
            }
            if (keyCode == '\n') {
                sendKeyOrAction(inputConnection, KeyEvent.KEYCODE_ENTER);

            } else if ((keyCode >= '0') && (keyCode <= '9')) {
                // Digits are sent as key events: '7' is code 55, and 55 - 48 + KEYCODE_0 (7) gives
                // 14, KEYCODE_7.
                sendKeyOrAction(inputConnection, keyCode - '0' + KeyEvent.KEYCODE_0);

            } else {
                // The separator is appended to the composing word and both are committed together,
                // so they land in the editor as one commit.
                if (composingText.length() > 0) {
                    String value = CharStringCache.charToString(keyCode);
                    composingText.append(value);
                    inputConnection.setComposingText(composingText, 1);
                    commitComposing(inputConnection);
                } else {
                    inputConnection.commitText(CharStringCache.charToString(keyCode), 1);
                }
            }
            onEmptyHook();
            refreshCandidates();
            updateAutoCaps(null);
            return;
        }
        switch (keyCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Double tap: a second press while shifted within 800 ms locks caps and zeroes
                // lastShiftTime, so a quick third tap takes the other branch, clears the lock and
                // turns shift off.
                if (shifted
                        && lastShiftTime + 800 > System.currentTimeMillis()) {
                    capsLocked = true;
                    lastShiftTime = 0;
                } else {
                    if (shifted && capsLocked) {
                        capsLocked = false;
                    }
                    setShiftState(!shifted);
                    lastShiftTime = System.currentTimeMillis();
                }
                return;
            // Code -3 toggles between the emoji layout and the normal one; it also leaves symbol
            // modes.
            case -3:
                if (stateMachine.mode == KeyboardMode.EMOJI || stateMachine.mode == KeyboardMode.SYMBOL
                        || stateMachine.mode == KeyboardMode.SYMBOL_SHIFTED) {
                    stateMachine.setMode(KeyboardMode.NORMAL);
                } else {
                    stateMachine.setMode(KeyboardMode.EMOJI);
                }
                return;
            case Keyboard.KEYCODE_DONE:
                sendKeyOrAction(inputConnection, KeyEvent.KEYCODE_ENTER);
                String word = WordUtils.currentWord(inputConnection);
                if (word != null && !word.isEmpty() && isSuggestionActive()) {
                    suggestionsManager.submit(KeyboardService.this, word, suggestionOptions);
                }
                break;
            case Keyboard.KEYCODE_DELETE:
                // Deletion is followed by a new lookup, since the word at the cursor has changed.
                handleDelete(inputConnection, 1);
                fetchSuggestions();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                if (stateMachine.mode == KeyboardMode.EMOJI || stateMachine.mode == KeyboardMode.SYMBOL
                        || stateMachine.mode == KeyboardMode.SYMBOL_SHIFTED) {
                    stateMachine.setMode(KeyboardMode.NORMAL);
                } else {
                    // Shift and caps lock are cleared before entering symbols so StateObserver
                    // picks the unshifted symbol file.
                    capsLocked = false;
                    shifted = false;
                    stateMachine.setMode(KeyboardMode.SYMBOL);
                }
                break;
            case -8:
                toggleLanguage();
                break;
            case -10:
                // The first code of the key decides: a non-English language hands it to the
                // transliterator when accepted, and otherwise a first code of -8 opens the system
                // input method picker.
                if (languageMode != LanguageType.ENGLISH && transliterator.acceptsKey(keyCodes[0])) {
                    transliterator.processKey(inputConnection, composingText, shifted, keyCode, keyCodes);
                } else if (keyCodes[0] == -8) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                }
                break;
            default:
                // On the emoji layout the category keys carry negative codes: -20 gives category 0
                // (recent), -21 gives 1, and so on.
                if (stateMachine.mode == KeyboardMode.EMOJI) {
                    showEmojiCategory((-keyCode) - 20);
                } else {
                    if (isSuggestionActive() && WordUtils.isSeparator(keyCode)) {
                        String word2 = WordUtils.currentWord(getCurrentInputConnection());
                        suggestionsManager.submit(KeyboardService.this, word2, suggestionOptions);
                    }
                    // && binds tighter than ||, so in English the transliterator is not called and
                    // the character is appended; in phonetic or Wijesekara mode the transliterator
                    // tries first, and only when processKey returns false is the raw character
                    // appended, upper-cased while shifted.
                    if (languageMode != LanguageType.PHONETIC && languageMode != LanguageType.WIJESEKARA || !transliterator.processKey(inputConnection, composingText, shifted, keyCode, keyCodes)) {
                        char keyChar = (char) keyCode;
                        if (Character.isLetter(keyChar) && shifted) {
                            keyChar = Character.toUpperCase(keyChar);
                        }
                        composingText.append(keyChar);
                        inputConnection.setComposingText(composingText, 1);
                    }
                    // Numeric fields get no suggestion lookup.
                    if (!inputTypeText) {
                        fetchSuggestions();
                    }
                }
        }
        KeyboardMode mode = stateMachine.mode;
        // In NORMAL mode with English the shift follows the cursor's caps mode; in other languages
        // a one-shot shift is released after one key unless caps are locked.
        if (mode == KeyboardMode.NORMAL && languageMode == LanguageType.ENGLISH) {
            updateAutoCaps(null);
        } else if (!capsLocked && shifted && mode == KeyboardMode.NORMAL) {
            setShiftState(false);
        }
    }

    /**
     * English switches to phonetic when that preference is on, otherwise to Wijesekara; any other
     * language switches back to English. Emoji and clipboard views are closed first and the layout
     * is rebuilt before the mode is set.
     */
    public final void toggleLanguage() {
        emojiMode = false;
        hideClipViews();
        if (languageMode == LanguageType.ENGLISH) {
            if (phoneticEnabled) {
                languageMode = LanguageType.PHONETIC;
            } else {
                languageMode = LanguageType.WIJESEKARA;
            }
        } else {
            languageMode = LanguageType.ENGLISH;
        }
        refreshKeyboardView();

        stateMachine.setMode(KeyboardMode.NORMAL);
    }

    @Override
    public void onPress(int keyCode) {

    }

    @Override
    public void onRelease(int keyCode) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // A candidate extra layout that is not on screen is dropped to free memory; a visible one
        // is kept.
        if (candidatesBar != null && candidatesBar.extraLayout != null && candidatesBar.extraLayout.getVisibility() != View.VISIBLE) {
            candidatesBar.candidateContainer.removeView(candidatesBar.extraLayout);
            candidatesBar.extraLayout = null;
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (recentEmojis.length != 0) {
            String str = "";
            int i = 0;
            while (true) {
                String[] strArr = recentEmojis;
                if (i >= strArr.length) {
                    break;
                } else if (strArr[i] != null) {
                    if (i > 0) {
                        str = str + ",";
                    }
                    str = str + recentEmojis[i];
                    i++;
                } else {
                    break;
                }
            }
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("recent_emoji", str);
            edit.apply();
        }
        composingText.setLength(0);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);

        InputConnection inputConnection = getCurrentInputConnection();
        if (composingText.length() > 0 && inputConnection != null) {
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(composingText.length(), 0);
            ExtractedText extractedText = inputConnection.getExtractedText(EMPTY_EXTRACTED_REQUEST, 0);
            String composingTextString = composingText.toString();
            boolean finishComposingText = true;
            if (composingTextString.lastIndexOf(" ") != composingText.length() - 1) {
                // Example: composing "hello" with the cursor still after it keeps composing; "hi!"
                // matches the pattern, and a tap elsewhere that makes the text before the cursor
                // differ from "hello" also finishes it.
                Pattern compile = Pattern.compile("[\\u0020.,;:!?\\n()\\[\\]*&@{}/<>_+=|\"\\d]");
                if (!compile.matcher(composingTextString).find()) {
                    if (extractedText != null && !extractedText.text.toString().isEmpty()
                            && (textBeforeCursor == null || textBeforeCursor.toString().equals(composingTextString)))
                        finishComposingText = false;
                }
            }
            if (finishComposingText) {
                inputConnection.finishComposingText();
                composingText.setLength(0);
            }
        }
    }

    @Override
    public void showSuggestions(String word, List<Suggestion> suggestions) {
        if (word == null || suggestions == null || suggestions.size() <= 0
                || stateMachine.mode != KeyboardMode.NORMAL) {
            refreshCandidates();
        } else {
            if (candidatesBar.candidateLayout != null) {
                int length = suggestions.size();
                candidatesBar.setCandidateState(true, null);
                for (int i = 0; i < candidatesBar.candidateViews.length; i++) {
                    if (i < length) {
                        candidatesBar.candidateViews[i].setText(suggestions.get(i).title);
                        candidatesBar.candidateViews[i].valueText = suggestions.get(i).description;
                        candidatesBar.candidateViews[i].labelText = word;
                        candidatesBar.candidateViews[i].setVisibility(View.VISIBLE);
                    } else if (i == 0) {
                        candidatesBar.candidateViews[i].setVisibility(View.INVISIBLE);
                    } else {
                        candidatesBar.candidateViews[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Looks up the word at the cursor when suggestions are active, or resets the bar otherwise. A
     * missing or empty word, or one whose first char is below 'A' such as '5' (code 53), clears
     * the candidates. Wijesekara lookups set unicode off; phonetic lookups set unicode on and set
     * singlish when the transliterator's last code equals 99. English reuses whatever options are
     * already set.
     */
    public final void fetchSuggestions() {
        if (isSuggestionActive()) {
            InputConnection inputConnection = getCurrentInputConnection();
            String word = WordUtils.currentWord(inputConnection);
            if (word == null || word.isEmpty() || word.charAt(0) < 'A') {
                showSuggestions(null, null);
                return;
            }
            if (languageMode == LanguageType.WIJESEKARA) {
                if (suggestionOptions == null) {
                    suggestionOptions = new Options();
                }
                suggestionOptions.unicode = false;
            } else if (languageMode == LanguageType.PHONETIC) {
                if (suggestionOptions == null) {
                    suggestionOptions = new Options();
                }
                suggestionOptions.unicode = true;
                if (transliterator != null) {
                    suggestionOptions.singlish = transliterator.getLastCode() == 99;
                }
            }
            suggestionsManager.lookup(KeyboardService.this, word, suggestionOptions);


        } else {
            refreshCandidates();
        }

    }

    public final void refreshCandidates() {
        KeyboardMode mode = stateMachine.mode;
        // The emoji layout manages the bar itself, so candidate state is left alone in that mode.
        if (mode != KeyboardMode.EMOJI) {
            candidatesBar.setCandidateState(false, mode);
        }
    }

    @Override
    public void commitSuggestion(String item) {
        prefs.edit().putInt("has_clip_board_item", -1).apply();
        if ("close_prediction".equals(item)) {
            candidatesBar.setClipText(false, null);
            return;
        }
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            composingText.setLength(0);
            inputConnection.commitText(item, 1);
            candidatesBar.setClipText(false, null);
        }
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Turns Enter into the editor's action when one is set. The mask keeps the action bits (0xff)
     * plus IME_FLAG_NO_ENTER_ACTION (0x40000000), so a field with that flag never matches an
     * action. Example: imeOptions IME_ACTION_SEARCH (3) performs the search action, while 3 with
     * the flag gives 0x40000003 and falls through. Other keys, or Enter when actionId is not
     * IME_NULL, are sent as raw down and up events; otherwise a newline is committed, joined to
     * any composing word.
     */
    public final void sendKeyOrAction(InputConnection connection, int keyCode) {
        EditorInfo editorInfo = currentEditorInfo;
        if (editorInfo == null) {
            return;
        }
        int params = 0x400000ff & editorInfo.imeOptions;
        if (keyCode == KeyEvent.KEYCODE_ENTER && params == EditorInfo.IME_ACTION_GO) {
            connection.performEditorAction(EditorInfo.IME_ACTION_GO);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && params == EditorInfo.IME_ACTION_NEXT) {
            connection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && params == EditorInfo.IME_ACTION_SEARCH) {
            connection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && params == EditorInfo.IME_ACTION_SEND) {
            connection.performEditorAction(EditorInfo.IME_ACTION_SEND);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && params == EditorInfo.IME_ACTION_DONE) {
            connection.performEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (keyCode != KeyEvent.KEYCODE_ENTER || currentEditorInfo.actionId != EditorInfo.IME_NULL) {
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            connection.sendKeyEvent(down);
            connection.sendKeyEvent(up);
        } else if (composingText.length() > 0) {
            composingText.append("\n");
            connection.setComposingText(composingText, 1);
            commitComposing(connection);
        } else {
            connection.commitText("\n", 1);
        }
    }

    /**
     * Highlights the clipboard button and clears the language buttons before asking for CLIP_BOARD
     * mode, once per entry into that mode; the bar is then set to the clipboard language.
     */
    public final void showClipboard() {

        if (stateMachine.mode != KeyboardMode.CLIP_BOARD) {
            candidatesBar.sinhalaButton.setBackgroundColor(candidatesBar.backgroundColor);
            candidatesBar.englishButton.setBackgroundColor(candidatesBar.backgroundColor);
            candidatesBar.clipboardButton.setBackground(candidatesBar.createButtonBackground());
            stateMachine.setMode(KeyboardMode.CLIP_BOARD);
        }
        if (candidatesBar != null) {
            candidatesBar.setLanguage(LanguageType.CLIP_BOARD);
        }
    }


    /**
     * The message number is only logged. Teardown runs only while listening: the recognizer is
     * stopped and destroyed, failures are logged, the partial text is cleared and the bar returns
     * to its normal buttons.
     */
    public final void stopVoice(int message) {

        TextBuilder.logNumber("Unable to stop recognizer", message, TAG);
        if (listeningVoice) {
            Log.d(TAG, "stopVoice");
            listeningVoice = false;
            try {
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
            } catch (Exception e) {
                Log.d(TAG, "Unable to stop recognizer", e);
            }
            System.gc();
            voiceText = "";
            setVoiceMode(false);
        }
    }

    /**
     * Voice mode hides the voice, settings and themes buttons, shows the red stop button, the
     * speech text and the animation, makes the other buttons transparent and shows a background
     * layer in the bar color. Leaving it reverses this, hides the voice controls again on the
     * number pad, and reapplies the language so button highlights return.
     */
    public final void setVoiceMode(boolean on) {
        if (candidatesBar != null) {
            if (on) {
                candidatesBar.voiceButton.setVisibility(View.GONE);
                candidatesBar.voiceRedButton.setVisibility(View.VISIBLE);
                candidatesBar.speechText.setVisibility(View.VISIBLE);
                candidatesBar.voiceContainer.setVisibility(View.VISIBLE);
                candidatesBar.buttonsLayout.findViewById(R.id.btn_settings).setVisibility(View.GONE);
                candidatesBar.buttonsLayout.findViewById(R.id.btn_themes).setVisibility(View.GONE);
                candidatesBar.voiceAnimation.setVisibility(View.VISIBLE);
                candidatesBar.englishButton.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.sinhalaButton.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.emojiButton.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.clipboardButton.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.otherBackground.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.emojiOtherBackground.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.dashboardButton.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.backgroundLayer.setBackgroundColor(candidatesBar.backgroundColor);
                candidatesBar.backgroundLayer.setVisibility(View.VISIBLE);
                candidatesBar.speechText.setText("");
            } else {
                candidatesBar.voiceButton.setVisibility(View.VISIBLE);
                candidatesBar.voiceRedButton.setVisibility(View.GONE);
                candidatesBar.speechText.setVisibility(View.GONE);
                candidatesBar.voiceContainer.setVisibility(View.GONE);
                candidatesBar.buttonsLayout.findViewById(R.id.btn_settings).setVisibility(View.VISIBLE);
                candidatesBar.buttonsLayout.findViewById(R.id.btn_themes).setVisibility(View.VISIBLE);
                candidatesBar.voiceAnimation.setVisibility(View.GONE);
                candidatesBar.otherBackground.setBackgroundColor(candidatesBar.backgroundColor);
                candidatesBar.emojiOtherBackground.setBackgroundColor(candidatesBar.backgroundColor);
                candidatesBar.backgroundLayer.setBackgroundColor(Color.TRANSPARENT);
                candidatesBar.backgroundLayer.setVisibility(View.GONE);
                candidatesBar.dashboardButton.setBackgroundColor(candidatesBar.backgroundColor);
                if (candidatesBar.mode == KeyboardMode.NUMBER) {
                    candidatesBar.setViewsVisible(false, View.GONE, candidatesBar.voiceAnimation, candidatesBar.voiceRedButton, candidatesBar.themesButton, candidatesBar.settingsButton);
                }
                candidatesBar.setLanguage(languageMode);
            }
        }
    }

    /**
     * The given language tag is used for the model and language extras; silence of 5000 ms may end
     * input, at least 10000 ms is asked for, and partial results are requested so text can appear
     * while speaking.
     */
    public final Intent createSpeechIntent(String str) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", str);
        intent.putExtra("android.speech.extra.LANGUAGE", str);
        intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", str);
        intent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", str);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 5000);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 5000);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 10000);
        intent.putExtra("calling_package", getPackageName());
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        return intent;
    }


    /**
     * Recognition callbacks for a voice session. Partial and final results are handed to
     * WordUpdateThread; end of speech, any error and final results each end the session through
     * stopVoice.
     */
    public class SpeechListener implements RecognitionListener {
        public final KeyboardService keyboardService = KeyboardService.this;

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d(TAG, "hk - OnReadyForSpeech");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(TAG, "hk - onBeginingOfSpeech");
            if (candidatesBar != null) {
                candidatesBar.speechText.setText("");
            }
        }

        @Override
        public void onBufferReceived(byte[] bArr) {
            Log.d(TAG, "hk - onBufferRecivew");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "hk - onEndOfSpeech");
            stopVoice(0);
        }

        @Override
        public void onError(int error) {
            TextBuilder.logNumber("hk - error = ", error, TAG);
            // A server error is reported to the user with the no-internet message. Every error
            // ends listening.
            if (error == SpeechRecognizer.ERROR_SERVER) {
                Toast.makeText(KeyboardService.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
            }
            stopVoice(2);
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
            Log.d(TAG, "hk - onevent");
        }

        @Override
        public void onPartialResults(Bundle bundle) {
            new WordUpdateThread(this, bundle, true).start();
            Log.d(TAG, "hk - partial result");
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d(TAG, "hk - onResults");
            // The final results thread is started before stopVoice clears voiceText and restores
            // the bar.
            new WordUpdateThread(this, bundle, false).start();
            stopVoice(3);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            Log.d(TAG, "hk - onRmsChnged");
            new AsyncTask<Void, Void, Float>() {

                @Override
                protected Float doInBackground(Void... voidArr) {
                    float max = 0.0f;
                    if (candidatesBar != null) {
                        if (voiceView == null) {
                            voiceView = candidatesBar.voiceAnimation;
                        }
                        max = Math.max(0.0f, rmsdB) / 10.0f * (voiceView.getWidth() / 2);
                    }
                    return max;
                }

                @Override
                public void onPostExecute(Float radius) {
                    super.onPostExecute(radius);
                    if (voiceView != null && radius != 0.0f) {
                        float currentRadius = voiceView.currentRadius;
                        // The circle only grows on demand: a larger radius cancels the running
                        // animation and plays a 50 ms rise to it followed by a 600 ms fall to
                        // zero, while smaller readings are ignored.
                        if (radius > currentRadius) {
                            if (voiceView.animatorSet.isRunning()) {
                                voiceView.animatorSet.cancel();
                            }
                            AnimatorSet animatorSet = voiceView.animatorSet;
                            Property<VoiceView, Float> property = VoiceView.RADIUS_PROPERTY;
                            Animator[] animators = new Animator[2];
                            animators[0] = ObjectAnimator.ofFloat(voiceView, property, voiceView.getCurrentRadius(), radius).setDuration(50L);
                            animators[1] = ObjectAnimator.ofFloat(voiceView, property, radius, 0.0f).setDuration(600L);
                            animatorSet.playSequentially(animators);
                            voiceView.animatorSet.start();
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Hides the clip list and its empty-state view; either may be absent, so both are
     * null-checked.
     */
    public final void hideClipViews() {
        if (clipRecycler != null) {
            clipRecycler.setVisibility(View.GONE);
        }
        View emptyClipView = keyboardViewGroup.findViewById(R.id.empty_clip_view);
        if (emptyClipView != null) {
            emptyClipView.setVisibility(View.GONE);
        }
    }

    /**
     * Light themes use the white keyboard mode id, others the black one; every layout builder
     * passes this to the Keyboard constructor.
     */
    public final int keyboardModeId() {
        return themeConfig.isLightTheme() ? R.integer.keyboard_white : R.integer.keyboard_black;
    }

    @Override
    public void onEmojiCategorySelected(int category) {
        showEmojiCategory(category);
    }

    /**
     * Category 0 is the recent list in an 8-column vertical grid; categories 1 to 8 are fixed sets
     * in a 3-row horizontal grid. Any other number gives a null list and keeps the previous grid
     * orientation.
     */
    public final void showEmojiCategory(int category) {
        List<String> list;
        switch (category) {
            case 0:
                list = Arrays.asList(recentEmojis);
                recentCategory = true;
                break;
            case 1:
                list = Arrays.asList(EmojiCategories.smileys);
                recentCategory = false;
                break;
            case 2:
                list = Arrays.asList(EmojiCategories.people);
                recentCategory = false;
                break;
            case 3:
                list = Arrays.asList(EmojiCategories.nature);
                recentCategory = false;
                break;
            case 4:
                list = Arrays.asList(EmojiCategories.food);
                recentCategory = false;
                break;
            case 5:
                list = Arrays.asList(EmojiCategories.activities);
                recentCategory = false;
                break;
            case 6:
                list = Arrays.asList(EmojiCategories.travel);
                recentCategory = false;

                break;
            case 7:
                list = Arrays.asList(EmojiCategories.objects);
                recentCategory = false;
                break;
            case 8:
                list = Arrays.asList(EmojiCategories.symbols);
                recentCategory = false;
                break;
            default:
                list = null;
                break;
        }
        if (recentCategory) {
            emojiRecycler.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
            emojiAdapter.recent = true;
        } else {
            emojiRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false));
            emojiAdapter.recent = false;
        }
        emojiAdapter.items = list;
        emojiAdapter.textColor = keyTextColor;
        emojiAdapter.notifyDataSetChanged();
        emojiRecycler.setAdapter(emojiAdapter);
    }

    /**
     * Shows the empty-state panel at the given height, which matches the clip list height, with a
     * centered "No Clips" label and a tappable facts and privacy line pinned to the bottom.
     */
    public final void showEmptyClipView(int height) {
        RelativeLayout emptyClipView = keyboardViewGroup.findViewById(R.id.empty_clip_view);
        TextView emptyClips = emptyClipView.findViewById(R.id.tv_empty_clips);
        TextView textView = emptyClipView.findViewById(R.id.tv_fact);
        emptyClipView.setVisibility(View.VISIBLE);
        emptyClipView.getLayoutParams().height = height;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyClips.setLayoutParams(layoutParams);
        emptyClips.setText("No Clips");
        emptyClips.setGravity(Gravity.CENTER);
        emptyClips.setTextColor(Color.parseColor("#80ffffff"));
        emptyClips.setTextSize(16.0F);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Typeface typeface = ResourcesCompat.getFont(this, R.font.product_sans_regular);
        String string = getString(R.string.label_facts_and_privacy_policy);
        SpannableString spannableString = new SpannableString(string);
        FactsSpan factsSpan = new FactsSpan(this);
        PrivacySpan privacySpan = new PrivacySpan(this);
        // The span offsets 0 to 15 and 18 to 32 are fixed against the text of
        // label_facts_and_privacy_policy, so changing that string needs new offsets.
        spannableString.setSpan(new FontSpan(typeface), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(factsSpan, 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new FontSpan(typeface), 18, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 18, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12.0F);
        textView.setPadding(0, 5, 0, 5);
        RelativeLayout.LayoutParams layoutParamsFacts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFacts.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsFacts.bottomMargin = 20;
        textView.setLayoutParams(layoutParamsFacts);
        textView.setClickable(true);
        clipRecycler.setVisibility(View.GONE);
        emptyClipView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the tallest keyboard height before the shorter clip layout replaces it, then sizes
     * the clip list to it. History is read from "file_clipboard" when empty, or seeded with one
     * fact placeholder when none exists. A list of exactly one item, such as that lone
     * placeholder, shows the empty view instead of the list.
     */
    public final void showClipboardKeyboard() {

        emojiMode = true;
        int height = currentKeyboard.getHeight();
        System.out.println(keyboardMaxHeight + " " + height);
        keyboardMaxHeight = Math.max(height, keyboardMaxHeight);
        currentKeyboard = new Keyboard(this, R.xml.keyboard_clip_board, keyboardModeId());
        keyboardView.setKeyboard(currentKeyboard);
        if (clipRecycler == null) {
            clipRecycler = keyboardViewGroup.findViewById(R.id.rv_clip_board);
        }
        ViewGroup.LayoutParams layoutParams = clipRecycler.getLayoutParams();
        layoutParams.height = keyboardMaxHeight;
        if (clipItems == null || clipItems.isEmpty()) {
            clipItems = (List) AppUtils.readObjectFromFile(this, "file_clipboard");
        }
        if (clipItems == null) {
            clipItems = new ArrayList<>();
            clipItems.add(createClipItem());
        }
        // Pruning skips tips and facts; other items are removed when unpinned and older than one
        // hour (3600000 ms), or when their text is empty. Example: an unpinned clip two hours old
        // is removed, a pinned one is kept, and an empty pinned one is removed. After a removal
        // the index stays put so the shifted next item is checked.
        if (clipItems.size() != 1 && !clipItems.isEmpty()) {
            long currentTimeMillis = System.currentTimeMillis();
            int i = 0;
            while (i < clipItems.size()) {
                ClipItem obj = clipItems.get(i);
                //Check the item is locked, pinned or not
                if (obj != null && (!obj.showTip && !obj.isFact)) {
                    if ((!obj.pinned && (currentTimeMillis - obj.timestamp) > 3600000) || obj.text.isEmpty()) {
                        clipItems.remove(i);
                        continue;
                    }
                }
                i++;
            }
            keyboardViewGroup.findViewById(R.id.empty_clip_view).setVisibility(View.GONE);
            Log.d("hkl- keyboard ", "" + clipItems.size());
            clipAdapter = new ClipboardAdapter(new WeakReference<>(this), clipItems, themeConfig, currentKeyboard.getHeight(), keyTextColor, themeType, colorThemeIndex);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            clipAdapter.listener = new KeyboardServiceHolder(this);
            // Clip items are dismissed by swiping left only.
            KeySwipeCallback keySwipeCallback = new KeySwipeCallback(this, 0, ItemTouchHelper.LEFT);
            clipRecycler.setLayoutManager(layoutManager);
            clipRecycler.setAdapter(clipAdapter);
            // One swipe helper for the list: the one attached before is taken off.
            if (clipSwipeHelper != null) {
                clipSwipeHelper.attachToRecyclerView(null);
            }
            clipSwipeHelper = new ItemTouchHelper(keySwipeCallback);
            clipSwipeHelper.attachToRecyclerView(clipRecycler);
            clipRecycler.setVisibility(View.VISIBLE);
        } else {
            showEmptyClipView(layoutParams.height);
        }
    }

    /**
     * Placeholder entry shown when no clipboard history exists; the pruning loop never removes
     * facts.
     */
    public ClipItem createClipItem() {
        ClipItem clipItem = new ClipItem();
        clipItem.isFact = true;
        clipItem.pinned = false;
        return clipItem;
    }

    /**
     * Writes a copy of the current history to "file_clipboard".
     */
    public final void saveClipboard() {
        AppUtils.writeObjectToFile(this, "file_clipboard", new ArrayList<>(clipItems));
    }


    /**
     * Cases are tried in order. A surrogate before the cursor is deleted with a DEL key event so
     * the editor removes the whole pair; a selection is replaced with nothing; a deletion longer
     * than the composing word clears it and deletes the rest from the editor; otherwise the
     * composing word is shortened. Example: composing "abc" with amount 1 leaves "ab" as composing
     * text, while composing "a" is cleared and an empty commit ends it.
     */
    public final void handleDelete(InputConnection inputConnection, int deleteAmount) {
        int composingLength = composingText.length();
        CharSequence selectedText = inputConnection.getSelectedText(0);
        CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(1, 0);
        if (textBeforeCursor != null && textBeforeCursor.length() > 0 && Character.isSurrogate(textBeforeCursor.charAt(0))) {
            sendKeyOrAction(inputConnection, KeyEvent.KEYCODE_DEL);
        } else if (selectedText != null && !selectedText.toString().isEmpty()) {
            inputConnection.commitText("", 1);
            composingText.setLength(0);
        } else if (deleteAmount > composingLength) {
            composingText.setLength(0);
            inputConnection.deleteSurroundingText(deleteAmount - composingLength, 0);
        } else if (composingLength > 1) {
            composingText.delete(composingLength - deleteAmount, composingLength);
            inputConnection.setComposingText(composingText, 1);
        } else if (composingLength > 0) {
            composingText.setLength(0);
            inputConnection.commitText("", 0);
        } else if (TextUtils.isEmpty(selectedText)) {
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        } else {
            inputConnection.commitText("", 1);
        }
    }

    /**
     * Back is offered to keyboardView.handleBack first; a hardware delete while composing goes
     * through onKey so the buffer stays in step; Enter returns false so the key passes through
     * unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads within 100 ms of lastClipboardTime are skipped unless forced; a new reader thread
     * starts only when none exists or the last one was interrupted.
     */
    public final void checkClipboard(ClipboardManager clipboardManager, boolean forcePopulate) {
        if (System.currentTimeMillis() - lastClipboardTime < 100 && !forcePopulate) {
            return;
        }
        Thread thread = clipboardThread;
        if (thread == null || thread.isInterrupted()) {
            clipboardChecked = false;
            clipboardThread = new Thread(new ClipboardReadTask(this, clipboardManager, forcePopulate));
            clipboardThread.start();
        }
    }


    /**
     * Swaps the layout for each new mode: NORMAL restores the letter layout, EMOJI loads the emoji
     * strip and grid, NUMBER loads the number pad, SYMBOL and SYMBOL_SHIFTED load the symbol file
     * chosen by shift, and CLIP_BOARD shows the clipboard panel.
     */
    public class StateObserver implements Observer {

        @Override
        public void update(Observable observable, Object obj) {
            if ((observable instanceof KeyboardStateModel)) {
                KeyboardMode state = ((KeyboardStateModel) observable).mode;
                currentState = state;
                if (state == KeyboardMode.NORMAL) {
                    KeyboardService.restoreKeyboard(KeyboardService.this);
                } else if (state == KeyboardMode.EMOJI) {
                    int height = currentKeyboard.getHeight();
                    currentKeyboard = new Keyboard(KeyboardService.this, R.xml.keyboard_emoji, keyboardModeId());
                    keyboardView.setKeyboard(currentKeyboard);
                    emojiRecycler = keyboardViewGroup.findViewById(R.id.recycler_emoji);
                    // The grid fills the space the emoji strip leaves: after a clipboard visit it
                    // uses keyboardMaxHeight, otherwise the height of the layout being replaced.
                    // Example: an 800 px layout and a 150 px emoji strip give a 650 px grid.
                    emojiRecycler.getLayoutParams().height = emojiMode ? keyboardMaxHeight - currentKeyboard.getHeight() : height - currentKeyboard.getHeight();
                    ThemeSettings2 theme = themeConfig;
                    emojiAdapter = new EmojiAdapter(theme.animated, theme.isLightTheme());
                    emojiAdapter.listener = KeyboardService.this;
                    emojiRecycler.setAdapter(emojiAdapter);
                    emojiRecycler.setVisibility(View.VISIBLE);
                    hideClipViews();
                    showEmojiCategory(recentEmojis[0] != null ? 0 : 1);
                    Log.d("hkl- ", "switchEmoji-recent " + recentEmojis.length);
                    emojiMode = false;
                    keyboardMaxHeight = height;
                } else if (state == KeyboardMode.NUMBER) {
                    emojiMode = false;
                    hideClipViews();
                    // The offsets map and the column count of 4 are passed as is to KeyboardLayout
                    // along with the current row count.
                    HashMap<Integer, Integer> offsets = new HashMap<>();
                    offsets.put(0, 0);
                    offsets.put(4, 1);
                    offsets.put(8, 2);
                    offsets.put(12, 3);

                    KeyboardLayout numberPad = new KeyboardLayout(KeyboardService.this, R.xml.keyboard_numpad, keyboardModeId(), 4, rowCount(), offsets, languageMode);
                    numberPad.setKeyHeight(DimensionValues.sizes[keyboardHeight]);
                    currentKeyboard = numberPad;
                    keyboardView.setKeyboard(numberPad);
                    if (keyboardViewGroup != null) {
                        keyboardViewGroup.findViewById(R.id.recycler_emoji).setVisibility(View.GONE);
                        hideClipViews();
                    }
                    if (candidatesBar != null) {
                        candidatesBar.voiceButton.setVisibility(View.GONE);
                    }
                } else if (state == KeyboardMode.SYMBOL || state == KeyboardMode.SYMBOL_SHIFTED) {
                    emojiMode = false;
                    hideClipViews();
                    // The shifted flag chooses the file, which is why the mode-change key clears
                    // shift before asking for SYMBOL.
                    int symbolsLayout = shifted ? R.xml.keyboard_symbols_shifted : R.xml.keyboard_symbols;
                    CompactKeyboardLayout symbols = new CompactKeyboardLayout(KeyboardService.this, symbolsLayout, keyboardModeId(), 4, rowCount(), languageMode);
                    symbols.setKeyHeight(DimensionValues.sizes[keyboardHeight]);
                    currentKeyboard = symbols;
                    keyboardView.setKeyboard(symbols);
                    if (keyboardViewGroup != null) {
                        keyboardViewGroup.findViewById(R.id.recycler_emoji).setVisibility(View.GONE);
                    }
                } else if (state == KeyboardMode.CLIP_BOARD) {
                    showClipboardKeyboard();
                }
            }
        }
    }

}
