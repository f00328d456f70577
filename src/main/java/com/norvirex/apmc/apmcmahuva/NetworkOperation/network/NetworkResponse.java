package com.norvirex.apmc.apmcmahuva.NetworkOperation.network;

/**
 * Callbacks for NetworkCommunicator.data. Both are called on the main thread.
 */
public class NetworkResponse {

    /**
     * Gets the reply body; callers read it with toString().
     */
    public interface Listener {
        void onResponse(Object response);
    }

    /**
     * Gets the failure when the request could not be made or the server answered with an error.
     */
    public interface ErrorListener {
        void onError(NetworkException error);
    }
}
