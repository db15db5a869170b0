/*
 * The input languages and layouts the keyboard service switches between.
 */
package app.keyboard;

public enum LanguageType {
    ENGLISH,
    PHONETIC,
    WIJESEKARA,
    CLIP_BOARD
}
