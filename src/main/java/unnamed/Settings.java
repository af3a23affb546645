package unnamed;

/**
 * What an ApiClient needs beside the requests: the error endpoint, which error reports do not
 * carry themselves.
 */
public final class Settings {
    /**
     * Set once; package-private, so only classes of this package read it.
     */
    final String errorUrl;

    public Settings(final String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
