package com.norvirex.apmc.apmcmahuva.NetworkOperation.network;

import com.android.volley.VolleyError;

/**
 * A failed request. The Volley error is kept as the cause, so printStackTrace shows it.
 */
public class NetworkException extends Exception {

    public NetworkException(VolleyError error) {
        super(error.getMessage(), error);
    }
}
