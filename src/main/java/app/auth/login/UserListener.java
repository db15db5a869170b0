package app.auth.login;

import lk.bhasha.helakuru.lite.api.model.HelakuruUser;

/**
 * Told when the app's user has been loaded, or why it could not be (a string resource id).
 */
public interface UserListener {

    /**
     * Called once the server reply has been read into the user.
     */
    void onUserLoaded(HelakuruUser user);

    /**
     * The id is a string resource, so the listener can show it without a server text.
     */
    void onUserLoadFailed(int errorMessageId);
}
