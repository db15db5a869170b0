/*
 * Drives the input method service the way the system would. It binds the service to an EditText
 * through a wrapped input connection, then feeds it key codes, text, voice results, clipboard
 * changes and theme saves. Each test calls start to build a fresh service and field. Helpers type
 * keys, read labels from the current keyboard, read the visible candidates and lay out clipboard
 * rows. Static caches of the suggestion database and of the theme manager are cleared before every
 * test, so nothing loaded by one test reaches the next.
 */
package lk.bhasha.helakuru.lite.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyboard.ClipItem;
import app.keyboard.ClipboardAdapter;
import app.keyboard.KeyboardMode;
import app.keyboard.KeySwipeCallback;
import app.keyboard.LanguageType;
import app.theme.ThemeManager;
import app.theme.ThemeSettings2;
import app.keyboard.WordUtils;
import app.suggest.SuggestionsDbHelper;
import localserver.LocalServer;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.TestSupport;
import app.ui.common.AppUtils;

/** The keyboard as the system binds it, typing into a text field through its input connection. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The rule supplies device.server; tests stop that server and replace it when they need it
     * unreachable.
     */
    @Rule
    public final TestSupport.Device device = new TestSupport.Device();
    /**
     * Both this field and keyboard are replaced on each call to start, so a test that starts twice
     * works only with the newest pair.
     */
    private EditText field;
    private KeyboardService keyboard;

    /**
     * The suggestion database helper, the current theme and the last saved time are statics.
     * Without this reset a test would begin with whatever an earlier test loaded or saved.
     */
    @Before
    public void setUp() {
        SuggestionsDbHelper.instance = null;
        ThemeManager.currentTheme = null;
        ThemeManager.lastSavedTime = 0;
    }

    /**
     * Records, in order, the editor actions the field was asked to perform. JUnit makes a new
     * instance per test, so the list starts empty in each test, but it is not cleared between two
     * start calls in the same test.
     */
    private final List<Integer> actions = new ArrayList<>();

    /** Binds the keyboard to a new text field, as the system does when the field takes focus. */
    private void start(int inputType, int imeOptions) {
        keyboard = Robolectric.buildService(KeyboardService.class).create().get();
        keyboard.onCreateCandidatesView();
        View input = keyboard.keyboardViewGroup;
        field = new EditText(context);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        EditorInfo editor = new EditorInfo();
        // onCreateInputConnection fills editor with the field's input type and IME options, which
        // the keyboard reads to choose its mode. The wrapper passes every call through except
        // performEditorAction, which is recorded and reported as handled.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(editor), true) {
            @Override
            public boolean performEditorAction(int action) {
                actions.add(action);
                return true;
            }
        };
        // InputMethodService keeps the bound connection and editor info in these private fields.
        // Setting them makes getCurrentInputConnection and getCurrentInputEditorInfo return this
        // field's, as a real bind would.
        ReflectionHelpers.setField(keyboard, "mStartedInputConnection", connection);
        ReflectionHelpers.setField(keyboard, "mInputEditorInfo", editor);
        keyboard.onStartInputView(editor, false);
        // Runs the work the service posted to the main looper during onStartInputView before the
        // view is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080-pixel width with an unspecified height lets the keyboard choose its own
        // height. Laying it out then gives keys and candidate views real sizes, which clicks and
        // RecyclerView binding rely on.
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
    }

    /**
     * Starts with IME options of zero, so the field requests no particular editor action.
     */
    private void start(int inputType) {
        start(inputType, 0);
    }

    private String text() {
        return field.getText().toString();
    }

    /**
     * With sentence capitals the field starts shifted, so "h" comes out as "H" and shift drops
     * after that letter. Two shift presses lock capitals for "OK", and a third releases the lock,
     * so "s" stays lower case, giving "Hi OKs".
     */
    @Test
    public void englishTypingFollowsAutoCapitalsAndCapsLock() {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        assertTrue(keyboard.shifted);
        type("hi ");
        assertFalse(keyboard.shifted);
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("ok");
        assertEquals("Hi OK", text());
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        type("s");
        assertEquals("Hi OKs", text());
    }

    @Test
    public void numberFieldsGetTheNumberPadAndEnterPerformsTheAction() {
        start(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE);
        assertEquals(KeyboardMode.NUMBER, keyboard.stateMachine.mode);
        type("5");
        assertEquals("5", text());
        // Code -4 from the keyboard reaches performEditorAction with the field's IME_ACTION_DONE,
        // recorded exactly once.
        keyboard.onKey(-4, new int[]{-4});
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_DONE), actions);

        // A second start gives a new service and field. The recorded action above is not checked
        // again.
        start(InputType.TYPE_CLASS_TEXT);
        keyboard.onKey(-2, new int[]{-2});
        assertEquals(KeyboardMode.SYMBOL, keyboard.stateMachine.mode);
        // On the symbol page the shift key is labelled with the three characters =\<, and pressing
        // it moves to the shifted symbol page, where the key with code '\\' is labelled with that
        // character.
        assertEquals("=\\<", label(Keyboard.KEYCODE_SHIFT));
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals(KeyboardMode.SYMBOL_SHIFTED, keyboard.stateMachine.mode);
        assertEquals("\\", label('\\'));
        keyboard.onKey(-2, new int[]{-2});
        assertEquals(KeyboardMode.NORMAL, keyboard.stateMachine.mode);
    }

    @Test
    public void emojiTappedIsTypedAndKeptFirstInRecents() {
        start(InputType.TYPE_CLASS_TEXT);
        // Code -3 opens the emoji page. The adapter's holder is then created and bound at position
        // 1 by hand, since no layout pass does it here.
        keyboard.onKey(-3, new int[]{-3});
        assertEquals(KeyboardMode.EMOJI, keyboard.stateMachine.mode);
        RecyclerView.ViewHolder cell = keyboard.emojiAdapter.onCreateViewHolder(keyboard.emojiRecycler, 0);
        keyboard.emojiAdapter.onBindViewHolder(cell, 1);
        String emoji = ((TextView) cell.itemView).getText().toString();
        // Clicking the cell types the emoji into the field and puts it at the head of
        // recentEmojis.
        cell.itemView.performClick();
        assertEquals(emoji, text());
        assertEquals(emoji, keyboard.recentEmojis[0]);
        // The Sinhala tab leaves the emoji page in the language it was opened from.
        keyboard.candidatesBar.sinhalaButton.performClick();
        assertEquals(KeyboardMode.NORMAL, keyboard.stateMachine.mode);
        assertEquals(LanguageType.ENGLISH, keyboard.languageMode);
        // Finishing input writes the recents under recent_emoji. With one emoji used, the stored
        // string is exactly that emoji.
        keyboard.onFinishInput();
        assertEquals(emoji, keyboard.prefs.getString("recent_emoji", null));
    }

    @Test
    public void voiceResultIsTyped() {
        // RECORD_AUDIO is granted before start so the voice button starts the speech recognizer.
        // The test then calls that recognizer's listener through its shadow with partial and final
        // results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        start(InputType.TYPE_CLASS_TEXT);
        keyboard.candidatesBar.voiceButton.performClick();
        // Partial results, one with a doubled space, then a shorter one: the field follows each.
        for (String partial : new String[]{"\u0d86\u0dba\u0dd4\u0db6\u0ddd\u0dc0\u0db1\u0dca  \u0dbd\u0d82\u0d9a\u0dcf",
                "\u0d86\u0dba\u0dd4\u0db6\u0ddd\u0dc0\u0db1\u0dca"}) {
            Bundle partialResults = new Bundle();
            partialResults.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(partial)));
            shadowOf(keyboard.speechRecognizer).triggerOnPartialResults(partialResults);
            // Each partial replaces the text the previous one put in the field, so the field and
            // voiceText both hold only the latest partial.
            TestSupport.await(() -> text().equals(partial) && partial.equals(keyboard.voiceText));
        }
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("\u0d86\u0dba\u0dd4\u0db6\u0ddd\u0dc0\u0db1\u0dca")));
        shadowOf(keyboard.speechRecognizer).triggerOnResults(results);
        // The final result is committed with a single space after it.
        TestSupport.await(() -> text().equals("\u0d86\u0dba\u0dd4\u0db6\u0ddd\u0dc0\u0db1\u0dca "));
    }

    @Test
    public void photoThemeIsDrawnOnlyWithAnActiveSubscription() throws Exception {
        // An 8 by 8 PNG in the files directory serves as the photo. Saving a theme with background
        // type 3 and this path produces selected_image.png, which is awaited before the keyboard
        // starts.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(context.getFilesDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeSettings2 theme = new ThemeSettings2(3, 0xff000000, 0xffffffff, 0x40ffffff, 0x80ffffff, 0xff000000, file.getPath(), false);
        ThemeManager.saveTheme(context, theme, null);
        TestSupport.await(() -> new java.io.File(context.getFilesDir(), "selected_image.png").exists());
        start(InputType.TYPE_CLASS_TEXT);
        // Without a subscription the keyboard draws background type 1 instead of the photo theme's
        // 3.
        assertEquals(1, keyboard.themeConfig.backgroundType);

        // Once the subscription syncs as ACTIVE, the theme is saved again and a new service draws
        // type 3.
        assertEquals("ACTIVE", TestSupport.syncSubscription(context, device.server, "+94771234567", true));
        ThemeManager.saveTheme(context, theme, null);
        start(InputType.TYPE_CLASS_TEXT);
        assertEquals(3, keyboard.themeConfig.backgroundType);

        // With a lapsed subscription, a photo theme saved meanwhile gives way to the default.
        e.c.b.c.a.N0(context, "DEACTIVATED");
        start(InputType.TYPE_CLASS_TEXT);
        // The pause gives the save below a later millisecond time than anything recorded when this
        // service started, so the two times differ.
        Thread.sleep(5);
        ThemeManager.saveTheme(context, theme, null);
        // Restarting input on the same service picks up the theme saved after start, and it is
        // drawn as type 1.
        keyboard.onStartInputView(keyboard.getCurrentInputEditorInfo(), false);
        assertEquals(1, keyboard.themeConfig.backgroundType);
    }

    /**
     * Scans every key and keeps the label of the last key whose first code matches, so a later
     * duplicate wins. With no match it returns null; a matching key with no label gives the string
     * "null".
     */
    private String label(int code) {
        String label = null;
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            label = key.codes[0] == code ? String.valueOf(key.label) : label;
        }
        return label;
    }

    /**
     * Sends each character as its own key code, with a one-element codes array, then returns the
     * current word as WordUtils reads it from the connection. A space in keys therefore starts a
     * new word, and only the last word is returned.
     */
    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            keyboard.onKey(key, new int[]{key});
        }
        return WordUtils.currentWord(keyboard.getCurrentInputConnection());
    }

    @Test
    public void phoneticKeysBecomeSinhalaLetters() {
        start(InputType.TYPE_CLASS_TEXT);
        // Switches from English to Sinhala. Phonetic input is used because no phonetic pref has
        // been set.
        keyboard.toggleLanguage();
        assertEquals("\u0d9a", type("ka"));
        assertEquals("\u0d9a\u0dcf", type(" kaa"));
        assertEquals("\u0d9b\u0dca", type(" kh"));
        assertEquals("\u0d9a\u0dd8", type(" kru"));
        // A key's text comes after the word being composed, with the cursor after it.
        keyboard.onText("?");
        assertTrue(text(), text().endsWith("\u0d9a\u0dd8?"));
        // The cursor sits at the very end, after the inserted "?".
        assertEquals(text().length(), field.getSelectionStart());
    }

    @Test
    public void wijesekaraMovesTheVowelSignTypedFirstAndLongPressAddsRakaransaya() {
        // With phonetic off, the Sinhala layout sends code points as key codes, so type can pass
        // Sinhala characters directly.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("phonetic", false).commit();
        start(InputType.TYPE_CLASS_TEXT);
        keyboard.toggleLanguage();
        // The vowel sign typed before the consonant is moved after it.
        assertEquals("\u0d9a\u0dd9", type("\u0dd9\u0d9a"));
        Keyboard.Key u = null;
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.codes[0] == 0x0dd4) {
                u = key;
            }
        }
        assertTrue(keyboard.keyboardView.onLongPress(u));
        assertEquals("\u0d9a\u0dca\u200d\u0dbb\u0dd9", WordUtils.currentWord(keyboard.getCurrentInputConnection()));
        // Repaya typed after a consonant goes before it.
        type(" \u0db8\u0d9a");
        keyboard.onKey(-10, new int[]{3542});
        assertEquals("\u0db8\u0dbb\u0dca\u200d\u0d9a", WordUtils.currentWord(keyboard.getCurrentInputConnection()));
    }

    /**
     * Collects the texts of the candidate views that are visible, in the bar's order. Hidden views
     * are skipped, so the size counts only suggestions actually shown.
     */
    private List<String> candidates() {
        List<String> shown = new ArrayList<>();
        for (View view : keyboard.candidatesBar.candidateViews) {
            if (view.getVisibility() == View.VISIBLE) {
                shown.add(((android.widget.TextView) view).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void suggestionsComeFromTheDownloadedDatabaseAndLearnWhatIsTyped() throws Exception {
        // The download fails while the server is down and is tried again at the next field.
        String address = System.getProperty("app.server");
        device.server.stop();
        System.setProperty("app.server", address);
        start(InputType.TYPE_CLASS_TEXT);
        // updating turning false marks the failed download attempt as finished.
        TestSupport.await(() -> !keyboard.suggestionsManager.suggestionDb.updating);
        // The new server is stored in the rule so it is the one shut down after the test.
        // Restarting input on the same service tries the download again.
        device.server = new LocalServer().start();
        keyboard.onStartInputView(keyboard.getCurrentInputEditorInfo(), false);
        TestSupport.await(() -> keyboard.suggestionsManager.suggestionDb.ready);

        // Letters typed one after another show the suggestions of the whole word.
        type("he");
        // The pause lets work started by the keystrokes run before candidates are polled.
        Thread.sleep(300);
        TestSupport.await(() -> candidates().size() == 3);
        assertEquals(Arrays.asList("hello", "here", "help"), candidates());
        // The space ends the English word, so the Sinhala letter typed next starts a word of its
        // own.
        type(" ");

        keyboard.toggleLanguage();
        type("k");
        TestSupport.await(() -> candidates().size() == 3 && candidates().get(0).startsWith("\u0d9a"));
        assertEquals(Arrays.asList("\u0d9a\u0dbb\u0db1\u0dc0\u0dcf", "\u0d9a\u0dad\u0dcf\u0dc0", "\u0d9a\u0dc0\u0daf\u0dcf"), candidates());

        // Picking a word counts its use, and a used word comes before more frequent ones.
        keyboard.suggestionsManager.submit(keyboard, "\u0d9a\u0db8\u0dbd\u0dca", null);
        // Each poll calls fetchSuggestions itself, so the list is rebuilt until the submitted word
        // comes first.
        TestSupport.await(() -> {
            keyboard.fetchSuggestions();
            return !candidates().isEmpty() && candidates().get(0).equals("\u0d9a\u0db8\u0dbd\u0dca");
        });
        // The used word goes first and pushes the previous third candidate out of the three shown.
        assertEquals(Arrays.asList("\u0d9a\u0db8\u0dbd\u0dca", "\u0d9a\u0dbb\u0db1\u0dc0\u0dcf", "\u0d9a\u0dad\u0dcf\u0dc0"), candidates());

        // A suggestion tapped takes the place of the word typed.
        keyboard.candidatesBar.candidateViews[1].performClick();
        // The tapped candidate replaced the composed Sinhala letter and was followed by a space.
        // The English "he " typed earlier is unchanged.
        assertEquals("he \u0d9a\u0dbb\u0db1\u0dc0\u0dcf ", text());

        // A word typed once is learned even where the word list has none with its first letter.
        keyboard.toggleLanguage();
        // "rain " completes a word the keyboard can learn, and "ra" leaves a new word for it to
        // complete.
        type("rain ra");
        TestSupport.await(() -> {
            keyboard.fetchSuggestions();
            return candidates().contains("rain");
        });
    }

    /**
     * Runs posted work, then measures and lays out the clipboard list at 1080 by 2000 so the
     * RecyclerView has bound holders. It returns null for a position that was not laid out.
     */
    private RecyclerView.ViewHolder clipRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        keyboard.clipRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        keyboard.clipRecycler.layout(0, 0, 1080, 2000);
        return keyboard.clipRecycler.findViewHolderForAdapterPosition(position);
    }

    private void copy(String text) throws InterruptedException {
        // Puts the text on the system clipboard, waits until the keyboard's clipboard thread has
        // finished and been cleared, then pauses so the next copy comes later in time.
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", text));
        TestSupport.await(() -> keyboard.clipboardThread == null);
        Thread.sleep(150);
    }

    @Test
    public void copiedTextsAreKeptAndOfferedInTheBarOnlyWithClipboardPredictionOn() throws InterruptedException {
        start(InputType.TYPE_CLASS_TEXT);
        copy("first");
        copy("second");
        // Restarting input makes the keyboard load its stored clips, newest first.
        keyboard.onStartInputView(keyboard.getCurrentInputEditorInfo(), false);
        TestSupport.await(() -> true);
        assertEquals("second", keyboard.clipItems.get(0).text);
        assertEquals("first", keyboard.clipItems.get(1).text);
        // With key_clipboard_prediction unset, the bar does not offer the latest copy.
        assertNotEquals(View.VISIBLE, keyboard.candidatesBar.clipboardPredictionView.getVisibility());

        // Turning the pref on and starting a fresh service makes the next copy appear in the bar.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("key_clipboard_prediction", true).commit();
        start(InputType.TYPE_CLASS_TEXT);
        copy("third");
        keyboard.onStartInputView(keyboard.getCurrentInputEditorInfo(), false);
        TestSupport.await(() -> keyboard.candidatesBar.clipboardPredictionView.getVisibility() == View.VISIBLE);
        assertEquals("third", ((TextView) keyboard.candidatesBar.clipboardPredictionView.findViewById(R.id.tv_layout_clipboard)).getText().toString());
    }

    @Test
    public void clipboardKeepsRecentPinnedAndTipClipsAndFilesNewOnes() {
        start(InputType.TYPE_CLASS_TEXT);
        // The keyboard creates file_clipboard when it starts. The list written below replaces that
        // file's contents.
        TestSupport.await(() -> new java.io.File(context.getFilesDir(), "file_clipboard").exists());
        // Two hours before now. stale, pinned and tip share this time; on load only stale is
        // dropped. Fresh, pinned, tip and the facts row from createClipItem, whose text is null,
        // keep their relative order.
        long old = System.currentTimeMillis() - 2 * 3600000L;
        ClipItem stale = new ClipItem("stale", old);
        ClipItem pinned = new ClipItem("pinned", old);
        pinned.pinned = true;
        ClipItem tip = new ClipItem("tip", old);
        tip.showTip = true;
        ClipItem fresh = new ClipItem("fresh", System.currentTimeMillis());
        AppUtils.writeObjectToFile(context, "file_clipboard",
                new ArrayList<>(Arrays.asList(pinned, stale, fresh, tip, keyboard.createClipItem())));
        // Clearing clipItems makes showClipboardKeyboard read the file again.
        keyboard.clipItems = null;
        keyboard.showClipboardKeyboard();
        List<String> kept = new ArrayList<>();
        for (ClipItem item : keyboard.clipItems) {
            kept.add(item.text);
        }
        assertEquals(Arrays.asList("pinned", "fresh", "tip", null), kept);
        ((ClipboardAdapter.ClipViewHolder) clipRow(1)).pinIcon.performClick();
        // Pinning fresh at row 1 moved it to the top, giving fresh, pinned, tip, facts row.
        assertEquals(fresh.text, keyboard.clipItems.get(0).text);
        assertTrue(keyboard.clipItems.get(0).pinned);
        // The callback is built with swipe direction 4, and the same direction is swiped. Row 1,
        // now pinned, is removed from both the list and the file, leaving three items.
        new KeySwipeCallback(keyboard, 0, 4).onSwiped(clipRow(1), 4);
        assertEquals(3, keyboard.clipItems.size());
        assertEquals(3, ((List<?>) AppUtils.readObjectFromFile(context, "file_clipboard")).size());
        // Row 0 is fresh, so tapping it types "fresh" into the field.
        clipRow(0).itemView.performClick();
        assertEquals("fresh", text());

        // With no saved list yet, a copied text becomes the first clip, before the facts row.
        new java.io.File(context.getFilesDir(), "file_clipboard").delete();
        keyboard.clipItems = null;
        ClipboardManager manager = context.getSystemService(ClipboardManager.class);
        manager.setPrimaryClip(ClipData.newPlainText("text", "copied"));
        // Passing true makes the keyboard read the clip now. With no saved file, the new list
        // starts with the copy and ends with the facts row.
        keyboard.checkClipboard(manager, true);
        TestSupport.await(() -> keyboard.clipboardThread == null && keyboard.clipItems != null);
        assertEquals("copied", keyboard.clipItems.get(0).text);
        assertTrue(keyboard.clipItems.get(keyboard.clipItems.size() - 1).isFact);
    }
}
