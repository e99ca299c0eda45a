package mobi.zendanix.integrate.net;

/**
 * Answer of one ApiRequest, delivered on the main thread.
 */
public interface ApiCallback<T> {
    /**
     * Exactly one of these runs for each execute.
     */
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
