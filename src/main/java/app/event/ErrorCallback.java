package app.event;

/**
 * Interface for custom exception handling.
 */
public interface ErrorCallback {

    /**
     * Called with an exception to handle.
     * @param exception The exception
     */
    void onError(Exception exception);

}
