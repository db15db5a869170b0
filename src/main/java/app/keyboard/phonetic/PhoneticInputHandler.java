/*
 * Turns Latin key codes into composing text by trying stages in order. First comes a lookup on the
 * last three word characters plus the key, then a pair lookup, then a ligature keyed on the
 * previous character, then a vowel sign after a character in the isSinhalaChar range, and finally
 * a base mapping that appends ් after a mapped character in that range. Each stage runs only if
 * the earlier ones found nothing. Matches trim the characters they replace from the shared
 * StringBuilder before appending. Uppercase input is folded by subtracting 32 before any lookup,
 * and lastCode carries the previous key into the next call for the c/C followed by h case.
 */
package app.keyboard.phonetic;

import android.util.SparseArray;
import android.view.inputmethod.InputConnection;

import app.keyboard.WordUtils;

import java.util.HashMap;

public class PhoneticInputHandler extends BaseInputHandler {
    /**
     * Holds the code after the uppercase shift, because the c/C plus h check compares against
     * shifted codes.
     */
    public int lastCode;
    public SparseArray<String> baseMap = new SparseArray<>();
    public SparseArray<String> vowelSignMap = new SparseArray<>();
    public SparseArray<String> ligatureMap = new SparseArray<>();
    public HashMap<String, String> pairMap = new HashMap<>();
    /**
     * Assigned only in the constructor; keys are three word characters followed by the typed code.
     */
    public HashMap<String, String> rakaransayaMap;

    @Override
    public boolean acceptsKey(int primaryCode) {
        // Never claims a key through acceptsKey.
        return false;
    }

    @Override
    public int getLastCode() {
        return lastCode;
    }

    @Override
    public boolean processKey(InputConnection inputConnection, StringBuilder sb, boolean isMajuscule, int primaryCode, int[] keyCodes) {
        // Subtracting 32 turns ASCII lowercase into uppercase, so 97 'a' becomes 65 'A'. The
        // shifted code drives every lookup and is the value stored in lastCode.
        if (isMajuscule) primaryCode -= 32;
        String currentWordBefore = WordUtils.currentWord(inputConnection);
        if (currentWordBefore == null) {
            currentWordBefore = "";
        }
        int wordBeforeLen = currentWordBefore.length();

        String mapped = null;

        boolean loaded = false, vowelLoaded = false, ligatureLoaded = false, pairLoaded = false, rakaransayaParsed = false;
        int keysToKill = 1;
        if (wordBeforeLen > 2) {
            if (currentWordBefore.length() >= 3) {
                StringBuilder rakaransayaKey = new StringBuilder().append(currentWordBefore.substring(currentWordBefore.length() - 3, currentWordBefore.length()));
                rakaransayaKey.append((char) primaryCode);
                mapped = rakaransayaMap.get(rakaransayaKey.toString());
                keysToKill = 4;
            }
            if (mapped != null) {
                rakaransayaParsed = true;
                deleteChars(inputConnection, sb, keysToKill);
                sb.append(mapped);
                inputConnection.setComposingText(sb, 1);
            }
        }


        keysToKill = 2;
        if (!rakaransayaParsed && currentWordBefore.length() >= 2) {
            if (currentWordBefore.length() >= 2) {
                String pairKey;
                // "c" or "C" followed by "h" is looked up by the typed keys themselves
                if ((lastCode == 99 || lastCode == 67) && primaryCode == 104) {
                    pairKey = String.format("%c%c", lastCode, primaryCode);
                } else {
                    pairKey = currentWordBefore.substring(currentWordBefore.length() - 2, currentWordBefore.length()) + (char) primaryCode;
                }
                mapped = pairMap.get(pairKey);
            } else {
                keysToKill = 1;
                mapped = null;
            }

            if (mapped != null) {
                pairLoaded = true;
                deleteChars(inputConnection, sb, keysToKill);
                sb.append(mapped);
                inputConnection.setComposingText(sb, 1);
            }

        }

        String mappedEntry;
        if (!rakaransayaParsed && !pairLoaded && wordBeforeLen > 0) {
            // key: previous character * 10000 + typed key code
            mappedEntry = ligatureMap.get(currentWordBefore.charAt(currentWordBefore.length() - 1) * 10000 + primaryCode);
            if (mappedEntry != null) {
                ligatureLoaded = true;
                deleteChars(inputConnection, sb, 1);
                if (!"\b".equals(mappedEntry)) {
                    sb.append(mappedEntry);
                    inputConnection.setComposingText(sb, 1);
                }
            }
        }

        // Appends without deleting. Typing a twice shows this: the first a hits the "\b" ligature,
        // and the second a follows a character in range, so 97 maps to ා here.
        if (!rakaransayaParsed && !pairLoaded && !ligatureLoaded && wordBeforeLen >= 1) {
            if (isSinhalaChar(currentWordBefore.charAt(currentWordBefore.length() - 1))) {
                mappedEntry = vowelSignMap.get(primaryCode);
                if (mappedEntry != null) {
                    vowelLoaded = true;
                    if (!"\b".equals(mappedEntry)) {
                        sb.append(mappedEntry);
                        inputConnection.setComposingText(sb, 1);
                    }
                }
            }
        }

        if (!vowelLoaded && !ligatureLoaded && !rakaransayaParsed && !pairLoaded && (mapped = baseMap.get(primaryCode)) != null) {
            loaded = true;
            sb.append(mapped);
            inputConnection.setComposingText(sb, 1);
            // a consonant gets a virama until a following key changes it
            if (isSinhalaChar(mapped.charAt(mapped.length() - 1))) {
                sb.append("්");
                inputConnection.setComposingText(sb, 1);
            }
        }


        lastCode = primaryCode;
        return loaded || vowelLoaded || ligatureLoaded || pairLoaded || rakaransayaParsed;
    }

    public PhoneticInputHandler() {
        rakaransayaMap = new HashMap<>();

        rakaransayaMap.put("\u200d\u0dbb\u0dcau", "\u0dd8");

        pairMap.put("\u0d9c\u0dcah", "\u0d9d\u0dca");
        pairMap.put("\u0da7\u0dcah", "\u0dad\u0dca");
        pairMap.put("\u0da8\u0dcah", "\u0dae\u0dca");
        pairMap.put("\u0da9\u0dcah", "\u0daf\u0dca");
        pairMap.put("\u0daa\u0dcah", "\u0db0\u0dca");
        pairMap.put("\u0db6\u0dcah", "\u0db7\u0dca");
        pairMap.put("\u0dc2\u0dcah", "\u0dc2\u0dca");
        pairMap.put("\u0dac\u0dcah", "\u0db3\u0dca");
        pairMap.put("\u0dc3\u0dcah", "\u0dc1\u0dca");
        pairMap.put("\u0d9a\u0dcah", "\u0d9b\u0dca");
        pairMap.put("\u0da0\u0dcah", "\u0da1\u0dca");
        pairMap.put("\u0dad\u0dcah", "\u0dae\u0dca");
        pairMap.put("\u0daf\u0dcah", "\u0db0\u0dca");
        pairMap.put("\u0db4\u0dcah", "\u0db5\u0dca");

        pairMap.put("ch", "ච්");
        pairMap.put("Ch", "ඡ්");

        // Ligature keys follow previous character times 10000 plus the typed code, so 35300097
        // splits into 3530 and 97.
        ligatureMap.put(Integer.valueOf(35300097), "\b");

        ligatureMap.put(Integer.valueOf(35300065), "\u0dd0");
        ligatureMap.put(Integer.valueOf(35360065), "\u0dd1");
        ligatureMap.put(Integer.valueOf(35360097), "\u0dd1");

        ligatureMap.put(Integer.valueOf(35300105), "\u0dd2");
        ligatureMap.put(Integer.valueOf(35380105), "\u0dd3");

        ligatureMap.put(Integer.valueOf(35300117), "\u0dd4");
        ligatureMap.put(Integer.valueOf(35400117), "\u0dd6");
        ligatureMap.put(Integer.valueOf(35440117), "\u0df2");

        ligatureMap.put(Integer.valueOf(35300101), "\u0dd9");
        ligatureMap.put(Integer.valueOf(35450101), "\u0dda");
        ligatureMap.put(Integer.valueOf(35300111), "\u0ddc");
        ligatureMap.put(Integer.valueOf(35480111), "\u0ddd");
        ligatureMap.put(Integer.valueOf(35300073), "\u0ddb");

        ligatureMap.put(Integer.valueOf(35300114), "\u0dca\u200d\u0dbb\u0dca");
        ligatureMap.put(Integer.valueOf(35300121), "\u0dca\u200d\u0dba\u0dca");

        // Here the previous character is the Latin letter itself: 990104 is 99 * 10000 + 104.
        ligatureMap.put(Integer.valueOf(990104), "ච්");
        ligatureMap.put(Integer.valueOf(670104), "ඡ්");

        ligatureMap.put(Integer.valueOf(34610097), "\u0d86");
        ligatureMap.put(Integer.valueOf(34630097), "\u0d88");
        ligatureMap.put(Integer.valueOf(34630065), "\u0d88");
        ligatureMap.put(Integer.valueOf(34650105), "\u0d8a");
        ligatureMap.put(Integer.valueOf(34670117), "\u0d8c");
        ligatureMap.put(Integer.valueOf(34730101), "\u0d92");
        ligatureMap.put(Integer.valueOf(34760111), "\u0d95");
        ligatureMap.put(Integer.valueOf(34760117), "\u0d96");
        ligatureMap.put(Integer.valueOf(34610117), "\u0d96");
        ligatureMap.put(Integer.valueOf(34610105), "\u0d93");
        ligatureMap.put(Integer.valueOf(34690117), "\u0d8e");

        ligatureMap.put(Integer.valueOf(82050082), "\u0d8d\u200c");
        ligatureMap.put(Integer.valueOf(82050103), "\u0d9f\u0dca");
        ligatureMap.put(Integer.valueOf(82050100), "\u0dac\u0dca");
        ligatureMap.put(Integer.valueOf(82050078), "\u0d9e\u0dca");
        ligatureMap.put(Integer.valueOf(82050113), "\u0db3\u0dca");
        ligatureMap.put(Integer.valueOf(82050107), "\u0da4\u0dca");
        ligatureMap.put(Integer.valueOf(82050104), "\u0da5\u0dca");
        ligatureMap.put(Integer.valueOf(82050106), "\u0da6\u0dca");
        ligatureMap.put(Integer.valueOf(82050110), "\u0d82");

        // These keys overlap baseMap entries; the vowel sign wins whenever the previous character
        // lies in the isSinhalaChar range.
        vowelSignMap.put(97, "ා");
        vowelSignMap.put(117, "ෞ");
        vowelSignMap.put(72, "ඃ");
        vowelSignMap.put(120, "ං");
        vowelSignMap.put(88, "ඞ");
        vowelSignMap.put(105, "ෛ");

        // Lowercase and uppercase codes are both listed, some with the same value, because the
        // shift at the start of processKey turns any key typed with isMajuscule set into its
        // uppercase code.
        baseMap.put(113, "ද");
        baseMap.put(81, "ධ");
        baseMap.put(119, "ව");
        baseMap.put(87, "ව");
        baseMap.put(101, "එ");
        baseMap.put(69, "ඒ");
        baseMap.put(114, "ර");
        baseMap.put(82, "ඍ");
        baseMap.put(116, "ට");
        baseMap.put(84, "ඨ");
        baseMap.put(121, "ය");
        baseMap.put(89, "ය");
        baseMap.put(117, "උ");
        baseMap.put(85, "උ");
        baseMap.put(105, "ඉ");
        baseMap.put(73, "\u0d93");
        baseMap.put(111, "ඔ");
        baseMap.put(79, "ඔ");
        baseMap.put(112, "ප");
        baseMap.put(80, "ඵ");
        baseMap.put(97, "අ");
        baseMap.put(65, "ඇ");
        baseMap.put(115, "ස");
        baseMap.put(83, "ෂ");
        baseMap.put(100, "ඩ");
        baseMap.put(68, "ඪ");
        baseMap.put(102, "ෆ");
        baseMap.put(70, "ෆ");
        baseMap.put(103, "ග");
        baseMap.put(71, "ඝ");
        baseMap.put(104, "හ");
        baseMap.put(72, "ඃ");
        baseMap.put(106, "ජ");
        baseMap.put(74, "ඣ");
        baseMap.put(107, "ක");
        baseMap.put(75, "ඛ");
        baseMap.put(108, "ල");
        baseMap.put(76, "ළ");
        baseMap.put(122, "\u200d");
        baseMap.put(90, "\u200d");
        baseMap.put(120, "ං");
        baseMap.put(88, "ඞ");
        baseMap.put(99, "ක");
        baseMap.put(67, "\u0d9b");
        baseMap.put(118, "ව");
        baseMap.put(86, "ව");
        baseMap.put(98, "බ");
        baseMap.put(66, "\u0db9");
        baseMap.put(110, "න");
        baseMap.put(78, "ණ");
        baseMap.put(109, "ම");
        baseMap.put(77, "ම");
    }
}
