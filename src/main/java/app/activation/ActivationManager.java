/*
 * Lazily created, process-wide ActivationManager, plus the two-outcome callback that the
 * activation handlers report through.
 */
package app.activation;

public class ActivationManager {
    public static ActivationManager instance;
    public static final Object lock = new Object();

    /**
     * Creation happens under lock, so concurrent first calls make only one instance.
     */
    public static ActivationManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ActivationManager();
            }
        }

        return instance;
    }

    public interface ActivationStateCallback<T> {
        void onSuccess(T result);

        void onFailure(String errorMessage);
    }
}
