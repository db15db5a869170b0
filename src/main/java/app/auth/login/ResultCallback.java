/*
 * Single-method callback that receives one string result.
 */
package app.auth.login;

public interface ResultCallback {

    void onResult(final String result);
}
