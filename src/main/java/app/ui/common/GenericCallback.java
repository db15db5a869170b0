/*
 * Callback that receives a typed payload, either as a success or tagged with an event name.
 */
package app.ui.common;

public interface GenericCallback<T> {

    void onSuccess(final T payload);

    void onEvent(final String eventName, final T payload);
}
