package com.norvirex.apmc.apmcmahuva.NetworkOperation.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URI;
import java.util.Map;

/**
 * Sends text requests through one Volley queue shared by the whole app. The queue is made on the
 * first request, from the application context, so no activity is held by it.
 */
public class NetworkCommunicator {

    private static NetworkCommunicator instance;
    private RequestQueue requestQueue;

    private NetworkCommunicator() {

    }

    public static synchronized NetworkCommunicator getInstance() {
        if (instance == null)
            instance = new NetworkCommunicator();
        return instance;
    }

    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Queues one request. method is a Volley Request.Method code; params, when not
     * null, are sent as the form body. The reply is passed on as a String, decoded with the
     * charset of its Content-Type header, ISO-8859-1 when it names none. tag names the request in
     * the queue.
     */
    public void data(String url, int method, final Map<String, String> params, boolean shouldCache,
                     final NetworkResponse.Listener listener,
                     final NetworkResponse.ErrorListener errorListener,
                     String tag, Context context) {
        String asciiUrl;
        try {
            // Callers encode each query value; this checks the URL and quotes any character
            // outside ASCII that is left, keeping the escapes as they are.
            asciiUrl = new URI(url).toASCIIString();
        } catch (Exception e) {
            errorListener.onError(new NetworkException(new VolleyError(e)));
            return;
        }

        StringRequest request = new StringRequest(method, asciiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onError(new NetworkException(error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (params != null)
                    return params;
                return super.getParams();
            }
        };
        request.setShouldCache(shouldCache);
        request.setTag(tag);
        getRequestQueue(context).add(request);
    }
}
