package lk.bhasha.helakuru.lite.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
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
import app.keyboard.WordUtils;
import app.suggest.SuggestionsDbHelper;
import localserver.LocalServer;
import lk.bhasha.helakuru.lite.TestSupport;
import app.ui.common.AppUtils;

/** The keyboard as the system binds it, typing into a text field through its input connection. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private EditText field;
    private KeyboardService keyboard;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start();
        TestSupport.setUpDevice(context);
        SuggestionsDbHelper.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(int inputType) {
        keyboard = Robolectric.buildService(KeyboardService.class).create().get();
        keyboard.onCreateInputView();
        field = new EditText(context);
        EditorInfo editor = new EditorInfo();
        editor.inputType = inputType;
        ReflectionHelpers.setField(keyboard, "mStartedInputConnection", field.onCreateInputConnection(editor));
        keyboard.onStartInputView(editor, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            keyboard.onKey(key, new int[]{key});
        }
        return WordUtils.currentWord(keyboard.getCurrentInputConnection());
    }

    @Test
    public void phoneticKeysBecomeSinhalaLetters() {
        start(InputType.TYPE_CLASS_TEXT);
        keyboard.toggleLanguage();
        assertEquals("\u0d9a", type("ka"));
        assertEquals("\u0d9a\u0dcf", type(" kaa"));
        assertEquals("\u0d9b\u0dca", type(" kh"));
        assertEquals("\u0d9a\u0dd8", type(" kru"));
    }

    @Test
    public void wijesekaraMovesTheVowelSignTypedFirstAndLongPressAddsRakaransaya() {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("phonetic", false).commit();
        start(InputType.TYPE_CLASS_TEXT);
        keyboard.toggleLanguage();
        assertEquals("\u0d9a\u0dd9", type("\u0dd9\u0d9a"));
        Keyboard.Key u = null;
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.codes[0] == 0x0dd4) {
                u = key;
            }
        }
        assertTrue(keyboard.keyboardView.onLongPress(u));
        assertEquals("\u0d9a\u0dca\u200d\u0dbb\u0dd9", WordUtils.currentWord(keyboard.getCurrentInputConnection()));
    }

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
    public void suggestionsComeFromTheDownloadedDatabaseAndLearnWhatIsTyped() {
        start(InputType.TYPE_CLASS_TEXT);
        TestSupport.await(() -> keyboard.suggestionsManager.dbHelper.ready);
        keyboard.toggleLanguage();
        type("k");
        TestSupport.await(() -> candidates().size() == 3);
        assertEquals(Arrays.asList("\u0d9a\u0dbb\u0db1\u0dc0\u0dcf", "\u0d9a\u0dad\u0dcf\u0dc0", "\u0d9a\u0dc0\u0daf\u0dcf"), candidates());

        // Picking a word counts its use, and a used word comes before more frequent ones.
        keyboard.suggestionsManager.submit(keyboard, "\u0d9a\u0db8\u0dbd\u0dca", null);
        TestSupport.await(() -> {
            keyboard.fetchSuggestions();
            return !candidates().isEmpty() && candidates().get(0).equals("\u0d9a\u0db8\u0dbd\u0dca");
        });
        assertEquals(Arrays.asList("\u0d9a\u0db8\u0dbd\u0dca", "\u0d9a\u0dbb\u0db1\u0dc0\u0dcf", "\u0d9a\u0dad\u0dcf\u0dc0"), candidates());
    }

    @Test
    public void clipboardKeepsRecentPinnedAndTipClipsAndFilesNewOnes() {
        start(InputType.TYPE_CLASS_TEXT);
        TestSupport.await(() -> new java.io.File(context.getFilesDir(), "file_clipboard").exists());
        long old = System.currentTimeMillis() - 2 * 3600000L;
        ClipItem stale = new ClipItem("stale", old);
        ClipItem pinned = new ClipItem("pinned", old);
        pinned.pinned = true;
        ClipItem tip = new ClipItem("tip", old);
        tip.showTip = true;
        ClipItem fresh = new ClipItem("fresh", System.currentTimeMillis());
        AppUtils.writeObjectToFile(context, "file_clipboard",
                new ArrayList<>(Arrays.asList(pinned, stale, fresh, tip, keyboard.createClipItem())));
        keyboard.clipItems = null;
        keyboard.showClipboardKeyboard();
        List<String> kept = new ArrayList<>();
        for (ClipItem item : keyboard.clipItems) {
            kept.add(item.text);
        }
        assertEquals(Arrays.asList("pinned", "fresh", "tip", null), kept);

        // With no saved list yet, a copied text becomes the first clip, before the facts row.
        new java.io.File(context.getFilesDir(), "file_clipboard").delete();
        keyboard.clipItems = null;
        ClipboardManager manager = context.getSystemService(ClipboardManager.class);
        manager.setPrimaryClip(ClipData.newPlainText("text", "copied"));
        keyboard.checkClipboard(manager, true);
        TestSupport.await(() -> keyboard.clipboardThread == null && keyboard.clipItems != null);
        assertEquals("copied", keyboard.clipItems.get(0).text);
        assertTrue(keyboard.clipItems.get(keyboard.clipItems.size() - 1).isFact);
    }
}
