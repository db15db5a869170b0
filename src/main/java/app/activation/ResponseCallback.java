/*
 * Two-outcome result contract: onError receives a message, and onSuccess receives the raw response
 * body.
 */
package app.activation;

public interface ResponseCallback {
    void onError(String errorMessage);

    void onSuccess(String response);
}
