package app.preferences;

/**
 * Receives the language chosen for the device's country.
 */
public interface CountryCallback {
    void onCountryResolved(Language language);
}
