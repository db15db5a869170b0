/*
 * Holds the keyboard's current mode and tells observers of changes.
 */
package app.keyboard;

import java.util.Observable;

public class KeyboardStateModel extends Observable {

    public KeyboardMode mode;

    public KeyboardStateModel(KeyboardMode mode) {
        this.mode = mode;
    }

    public void notifyMode() {
        // Observable sends nothing unless setChanged is called first; notifyMode sends the current
        // mode even when unchanged, while setMode sends only on a real change.
        setChanged();
        notifyObservers(mode);
    }

    public void setMode(KeyboardMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            setChanged();
            notifyObservers(mode);
        }
    }
}
