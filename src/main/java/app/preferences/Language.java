/*
 * Language codes for Sinhala, Tamil and English; the country callbacks choose between si and en.
 */
package app.preferences;

public enum Language {
    si, ta, en
}
