/*
 * Gives ClipboardAdapter an ItemListener that holds the keyboard service; it declares no methods
 * of its own.
 */
package app.keyboard;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public class KeyboardServiceHolder implements ClipboardAdapter.ItemListener {
    public final KeyboardService service;

    public KeyboardServiceHolder(KeyboardService service) {
        this.service = service;
    }

}
