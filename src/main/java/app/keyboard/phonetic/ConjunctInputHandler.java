/*
 * Rewrites the composing word for one key by trying, in order, a modifier-key insertion, a
 * three-character pair or a reordered vowel sign, a ligature keyed on the previous character, and
 * finally a plain vowel-sign insertion. The word before the cursor comes from
 * WordUtils.currentWord and drives every lookup, while the shared StringBuilder is trimmed and
 * extended and then pushed back to the editor. The constructor fills the tables. processKey
 * records each key in lastCode and reports whether any table matched.
 */
package app.keyboard.phonetic;

import android.util.SparseArray;
import android.view.inputmethod.InputConnection;

import app.keyboard.WordUtils;

import java.util.HashMap;

public class ConjunctInputHandler extends BaseInputHandler {
    public int lastCode;
    /**
     * Maps a modifier code, read from keyCodes[0] when primaryCode is -10, to the text inserted
     * for it; acceptsKey checks the typed code against this map alone.
     */
    public final HashMap<Integer, String> modifierKeyMap = new HashMap<>();
    public SparseArray<String> vowelSignMap = new SparseArray<>();
    /**
     * Keyed by previous character times 10000 plus the typed code, which fits in an int because a
     * char is at most 65535.
     */
    public SparseArray<String> ligatureMap = new SparseArray<>();
    /**
     * Keys are the last two word characters followed by the typed code as a char.
     */
    public HashMap<String, String> pairMap = new HashMap<>();
    /**
     * Keyed by the last two word characters; the value is the sign that is re-appended behind the
     * newly typed character.
     */
    public HashMap<String, String> consonantMap = new HashMap<>();

    @Override
    public boolean acceptsKey(int primaryCode) {
        return modifierKeyMap.containsKey(primaryCode);
    }

    @Override
    public int getLastCode() {
        return lastCode;
    }

    /**
     * Each deleteChars call trims composingSb, so the steps assume the buffer ends with the same
     * characters as the word read from the editor. When nothing matches, it returns false and
     * leaves the buffer unchanged.
     */
    @Override
    public boolean processKey(InputConnection inputConnection, StringBuilder composingSb, boolean isUpperCase, int primaryCode, int[] keyCodes) {
        String currentWordBefore = WordUtils.currentWord(inputConnection);
        if (currentWordBefore == null) {
            currentWordBefore = "";
        }

        boolean loaded = false, pairLoaded = false, ligatureLoaded = false, mappedVowelLoaded = false;

        // keyCodes must hold at least one element here. If the modifier is not mapped, handling
        // falls through to the lookups below, with primaryCode still -10.
        if (primaryCode == -10) {
            int modifierCode = keyCodes[0];
            String modifierText = modifierKeyMap.get(modifierCode);
            String vowel = null;
            if (modifierText != null) {
                if (currentWordBefore.length() > 0) {
                    String lastChar = currentWordBefore.substring(currentWordBefore.length() - 1);
                    // A word ending in one of these two signs has the sign lifted off, so that it
                    // can be re-appended after the modifier text and stay last.
                    if (lastChar.equals("ෙ") || lastChar.equals("\u0ddb")) {
                        vowel = lastChar;
                    }
                }
                if (vowel != null) {
                    deleteChars(inputConnection, composingSb, 1);
                }

                String consonantPre = null;
                // For this modifier the last consonant, before any vowel sign lifted above, is
                // moved behind the inserted text.
                int consonantEnd = currentWordBefore.length() - (vowel != null ? 1 : 0);
                if (modifierCode == 3542 && consonantEnd > 0) {
                    consonantPre = currentWordBefore.substring(consonantEnd - 1, consonantEnd);
                    // The consonant is removed here; the vowel branch above removed the sign.
                    deleteChars(inputConnection, composingSb, 1);
                }
                // The tail is rebuilt as modifier text, then the moved consonant, then the lifted
                // sign. For example, a word ending in consonant C plus one of the signs S, with
                // modifier 3542, ends as text, C, S.
                composingSb.append(modifierText);
                inputConnection.setComposingText(composingSb, 1);

                if (consonantPre != null) {
                    composingSb.append(consonantPre);
                    inputConnection.setComposingText(composingSb, 1);
                }
                if (vowel != null) {

                    composingSb.append(vowel);
                    inputConnection.setComposingText(composingSb, 1);
                }

                loaded = true;
            }
            if (loaded) {
                return true;
            }
        }

        if ((currentWordBefore.length() >= 2)) {


            StringBuilder pairKey = new StringBuilder();
            if (currentWordBefore.length() >= 2) {
                pairKey.append(currentWordBefore.substring(currentWordBefore.length() - 2, currentWordBefore.length()));
            }
            pairKey.append((char) primaryCode);
            String pairEntry = pairMap.get(pairKey.toString());
            //did key-pair exist as a mapping ?
            if (pairEntry != null) {
                pairLoaded = true;
                deleteChars(inputConnection, composingSb, 2);
                composingSb.append(pairEntry);
                inputConnection.setComposingText(composingSb, 1);
            } else if (
                    ( (this.isSinhalaChar(primaryCode)) || 3473 == primaryCode) ) {
                // a vowel sign typed ahead is moved behind the character that follows it
                String vowelSign = consonantMap.get(currentWordBefore.substring(currentWordBefore.length() - 2));
                if (vowelSign != null) {
                    deleteChars(inputConnection, composingSb, 2);
                    appendText(inputConnection, composingSb, String.valueOf((char) primaryCode));
                    composingSb.append(vowelSign);
                    inputConnection.setComposingText(composingSb, 1);

                    pairLoaded = true;
                }
            }
        }

        if (!pairLoaded && currentWordBefore.length() > 0) {
            // key: previous character * 10000 + typed key code
            String mappedEntry = ligatureMap.get(currentWordBefore.charAt(currentWordBefore.length() - 1) * 10000 + primaryCode);
            if (mappedEntry != null) {
                ligatureLoaded = true;
                deleteChars(inputConnection, composingSb, 1);
                if (!"\b".equals(mappedEntry)) {
                    composingSb.append(mappedEntry);
                    inputConnection.setComposingText(composingSb, 1);
                }
            }
        }
        // This last resort appends without deleting and runs only when neither the pair stage nor
        // the ligature stage matched.
        if (!ligatureLoaded && !pairLoaded) {
            String mappedVowelEntry = vowelSignMap.get(primaryCode);

            if (mappedVowelEntry != null) {
                mappedVowelLoaded = true;
                composingSb.append(mappedVowelEntry);
                inputConnection.setComposingText(composingSb, 1);
            }
        }

        // Stored for every processed key, matched or not.
        lastCode = primaryCode;
        return mappedVowelLoaded || ligatureLoaded || pairLoaded;
    }

    public ConjunctInputHandler() {
        pairMap.put("\u2063\u0dd9\u0dd9", "\u2063\u0ddb");
        pairMap.put("\u2063\u0dd9\u0d91", "\u0d93");
        consonantMap.put("\u2063\u0dd9", "\u0dd9");
        consonantMap.put("\u2063\u0ddb", "\u0ddb");

        // Entries such as 35453694 combine previous character 3545 with key 3694 to build a longer
        // sequence in place of the single character.
        this.ligatureMap.put(34613535, "\u0d86");
        this.ligatureMap.put(34613536, "\u0d87");
        this.ligatureMap.put(34613537, "\u0d88");
        this.ligatureMap.put(34673551, "\u0d8c");
        this.ligatureMap.put(34693544, "\u0d8e");
        this.ligatureMap.put(34713551, "\u0d90");
        this.ligatureMap.put(34733530, "\u0d92");

        this.ligatureMap.put(35453530, "\u0dda");
        this.ligatureMap.put(35453535, "\u0ddc");
        this.ligatureMap.put(35483530, "\u0ddd");
        this.ligatureMap.put(35453551, "\u0dde");
        this.ligatureMap.put(35443544, "\u0df2");
        this.ligatureMap.put(34763530, "\u0d95");
        this.ligatureMap.put(34763551, "\u0d96");

        this.ligatureMap.put(35453694, "\u0dca\u200d\u0dba\u0dd9");
        this.ligatureMap.put(35473694, "\u0dca\u200d\u0dba\u0ddb");

        // Produces the marker-plus-sign pair that the pairMap and consonantMap keys in this
        // constructor begin with.
        this.vowelSignMap.put(3545, "\u2063\u0dd9");
        this.vowelSignMap.put(3694, "\u0dca\u200d\u0dba");
        this.vowelSignMap.put(3695, "\u0dc5\u0dd4");

        this.modifierKeyMap.put(3540, "\u0dca\u200d\u0dbb");
        this.modifierKeyMap.put(3524, "ඥ");
        this.modifierKeyMap.put(3503, "\u0db3");
        this.modifierKeyMap.put(3530, "\u0dca\u200d");
        this.modifierKeyMap.put(3482, "\u0da4");
        this.modifierKeyMap.put(3458, "ඃ");
        this.modifierKeyMap.put(3490, "\u0da6");
        this.modifierKeyMap.put(3497, "\u0dac");
        this.modifierKeyMap.put(3484, "\u0d9f");
        this.modifierKeyMap.put(44, "෴");
        // 3542 is the only modifier that also moves the last consonant behind the inserted text in
        // processKey.
        this.modifierKeyMap.put(3542, "\u0dbb\u0dca\u200d");
        this.modifierKeyMap.put(3551, "\u0df3");
        this.modifierKeyMap.put(3525, "ඏ");
    }
}
