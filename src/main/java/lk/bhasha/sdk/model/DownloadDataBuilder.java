/*
 * Holds the four values that DownloadData reads back through the getters. init and setRawData
 * return the builder, so calls can be chained. The raw data stays null unless it is set, and
 * DownloadData then sends no body.
 */
package lk.bhasha.sdk.model;

/**
 * What a DownloadData request sends: its URL, message id, HTTP method and raw body.
 */
public class DownloadDataBuilder {
    private String url;
    private int messageId;
    private String method;
    private String rawData;

    public DownloadDataBuilder init(String url, int messageId, String method) {
        this.url = url;
        this.messageId = messageId;
        this.method = method;
        return this;
    }

    public DownloadDataBuilder setRawData(String rawData) {
        this.rawData = rawData;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMethod() {
        return method;
    }

    public String getRawData() {
        return rawData;
    }
}
