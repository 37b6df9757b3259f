/*
 * Lazily creates one Volley request queue on the first getInstance call and sends every later
 * request to that same queue.
 */
package ru.fenvodex.batrack.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley {@link RequestQueue} of the app.
 */
public class RequestHelper {

    private static RequestHelper instance;

    private final RequestQueue requestQueue;

    private RequestHelper(Context context) {
        // The application context ties the queue to the app rather than to whichever activity or
        // service made the first call; later calls' context arguments are ignored.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
