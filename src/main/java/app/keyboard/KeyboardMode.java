/*
 * The modes the keyboard state model can hold and send to its observers.
 */
package app.keyboard;

public enum KeyboardMode {
    NORMAL,
    SYMBOL,
    EMOJI,
    NUMBER,
    GIF,
    NO_STATE,
    SYMBOL_SHIFTED,
    CLIP_BOARD
}
