/*
 * A single-method callback, so callers go on the same way whether or not an ad appeared.
 */
package callbacks;

/**
 * Told when an ad step is over, whether an ad was shown or not.
 */
public interface AdCallback {
    void onFinished();
}
