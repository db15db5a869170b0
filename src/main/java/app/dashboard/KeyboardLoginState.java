/*
 * Four keyboard-activation and login states, held one value at a time.
 */
package app.dashboard;

public enum KeyboardLoginState {
    KEYBOARD_ACTIVE,
    KEYBOARD_NOT_ACTIVE,
    NOT_LOGGED,
    LOGGED
}
