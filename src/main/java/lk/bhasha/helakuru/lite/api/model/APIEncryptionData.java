/*
 * Mutable holder for three independent strings, an encrypted payload, a key and a public-encrypted
 * key, exposed through plain getters and setters; it encrypts, decodes and validates nothing.
 */
package lk.bhasha.helakuru.lite.api.model;

public class APIEncryptionData {
    /**
     * Each field stays null until its setter runs, and nothing requires the three to be set
     * together.
     */
    private String encryptedData;
    private String encryptionKey;
    private String publicEncryptedKey;

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getPublicEncryptedKey() {
        return publicEncryptedKey;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setPublicEncryptedKey(String publicEncryptedKey) {
        this.publicEncryptedKey = publicEncryptedKey;
    }
}
