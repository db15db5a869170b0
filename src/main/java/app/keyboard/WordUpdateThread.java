/*
 * Applies one speech recognition result to the focused text field on its own thread. It picks the
 * best of the first three candidates, compares it with the keyboard service's voiceText, the text
 * last committed from voice, and deletes and commits only the changed tail. With append true,
 * voiceText then holds the candidate so the next result is compared against it; with append false,
 * the phrase is closed with a space or a period and voiceText is cleared.
 */
package app.keyboard;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public class WordUpdateThread extends Thread {

    public final Bundle bundle;
    public final boolean append;
    public final KeyboardService.SpeechListener service;

    public WordUpdateThread(KeyboardService.SpeechListener service, Bundle bundle, boolean append) {
        this.service = service;
        this.bundle = bundle;
        this.append = append;
    }

    @Override
    public void run() {
        ArrayList<String> matches = this.bundle.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION);
        Log.d(KeyboardService.TAG, "hk - update word start");
        if (matches != null) {
            if (!matches.isEmpty()) {
                String tempWord;
                int bestIndex = 0;
                int max = 0;
                int count;
                // pick the result with the most words starting with a Sinhala letter
                for (int i = 0; i < Math.min(matches.size(), 3); i++) {
                    tempWord = matches.get(i);
                    String[] words = tempWord.split(" ");
                    count = 0;
                    // Every word of the result is counted; an empty one, from a leading or doubled
                    // space, is skipped.
                    for (int j = 0; j < words.length; j++) {
                        if (words[j].isEmpty()) {
                            continue;
                        }
                        char c = words[j].charAt(0);
                        if (c < '\u0dff' && c > '\u0d80') {
                            count++;
                        }
                    }
                    if (count > max) {
                        bestIndex = i;
                        max = count;
                    }
                }
                tempWord = matches.get(bestIndex);
                String oldWord = this.service.keyboardService.voiceText;
                if (oldWord == null) {
                    oldWord = "";
                }
                String newText = "";
                if (tempWord.isEmpty()) {
                    Log.d(KeyboardService.TAG, "hk - update word start end new word");
                } else {
                    // commit only the part that differs from the text already typed
                    int deleteLength = 0;
                    if (oldWord.length() != 0) {
                        int i;
                        // The first differing character ends the shared prefix: old "abc" and new
                        // "abd" delete 1 and commit "d". If old runs past new, old "abcd" and new
                        // "ab" delete 2 and commit nothing.
                        for (i = 0; i < oldWord.length(); i++) {
                            if (i < tempWord.length()) {
                                if (oldWord.charAt(i) != tempWord.charAt(i)) {
                                    deleteLength = oldWord.length() - i;
                                    newText = tempWord.substring(i);
                                    break;
                                }
                            } else {
                                // New is a prefix of old: the rest of the old text is deleted.
                                deleteLength = oldWord.length() - i;
                                break;
                            }
                            // Reaching the old text's last character with no difference means old
                            // is a prefix of new: old "abc" and new "abcde" commit "de"; equal
                            // texts commit nothing.
                            if (i == oldWord.length() - 1) {
                                if (oldWord.length() < tempWord.length()) {
                                    newText = tempWord.substring(i + 1);
                                }
                            }
                        }
                    } else {
                        Log.d(KeyboardService.TAG, "hk - update word start 1");
                        newText = tempWord;
                    }
                    InputConnection inputConnection = this.service.keyboardService.getCurrentInputConnection();
                    if (inputConnection == null) {
                        Log.d(KeyboardService.TAG, "hk - update word start 2");
                    } else {
                        if (deleteLength > 0) {
                            // This removes the characters just before the cursor, which are
                            // expected to be the end of the earlier voice text.
                            inputConnection.deleteSurroundingText(deleteLength, 0);
                        }
                        if (!(newText == null || newText.isEmpty())) {
                            // Two spellings are rewritten to one form in the committed text only;
                            // voiceText keeps the recognizer's spelling.
                            inputConnection.commitText(newText
                                    .replace("helakuru", "හෙළකුරු")
                                    .replace("හෙලකුරු", "හෙළකුරු"), 1);
                        }

                        if (this.append) {
                            Log.d(KeyboardService.TAG, "hk - update word start 3");
                            this.service.keyboardService.voiceText = tempWord;
                        } else {
                            this.service.keyboardService.voiceText = "";
                            if (tempWord.endsWith("stop")) {
                                // Five characters are removed, which for a result ending in "
                                // stop" is the word and the space before it, and a period and
                                // space take their place.
                                inputConnection.deleteSurroundingText(5, 0);
                                inputConnection.commitText(". ", 1);
                            } else {
                                inputConnection.commitText(" ", 1);
                            }
                        }
                    }
                }
            }
        }
    }
}
