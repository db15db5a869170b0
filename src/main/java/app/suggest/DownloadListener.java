package app.suggest;

/**
 * Told when the suggestions archive has been downloaded.
 */
public interface DownloadListener {

}
