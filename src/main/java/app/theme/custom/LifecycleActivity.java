/*
 * Activity that forwards create, start, stop and destroy to registered listeners, always after the
 * platform's own step has run. Listeners are called in the order they were added, and only
 * listeners already present when onCreate runs receive onCreated.
 */
package app.theme.custom;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleActivity extends Activity {
    /**
     * Iterated with for-each, so adding or removing a listener from inside a callback makes the
     * ArrayList iterator throw ConcurrentModificationException.
     */
    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        for (final LifecycleListener listener : listeners) {
            listener.onCreated(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (final LifecycleListener listener : listeners) {
            listener.onDestroyed(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (final LifecycleListener listener : listeners) {
            listener.onStarted(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (final LifecycleListener listener : listeners) {
            listener.onStopped(this);
        }
    }

    public interface LifecycleListener {
        void onCreated(final LifecycleActivity activity);

        void onDestroyed(final LifecycleActivity activity);

        void onStarted(final LifecycleActivity activity);

        void onStopped(final LifecycleActivity activity);
    }

    /**
     * Gives only an empty onCreated. Subclasses must still implement the other three callbacks.
     */
    public abstract static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onCreated(final LifecycleActivity activity) {
        }
    }
}
