/*
 * Base for the app's GET requests: subclasses give the address, and execute wraps it in a
 * BJsonObjectRequest on the shared RequestHelper queue. The two listener fields are read only when
 * the response arrives, and either may be null, in which case that outcome is dropped.
 */
package ru.fenvodex.batrack.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.fenvodex.batrack.util.RequestHelper;

/**
 * A GET to the app's API host; execute() asks the request's own address, execute(url) the next
 * page address the server gave.
 */
public abstract class AbstractBatrackRequest {

    /**
     * Subclasses append their path to this prefix, such as "collections" or "artists/7/tracks" for
     * artist 7.
     */
    protected static final String API_URL = "https://backing-tracks.example/api/";

    public interface SuccessListener {
        void onResponse(JSONObject response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    private final Context context;
    private SuccessListener successListener;
    private ErrorListener errorListener;

    public AbstractBatrackRequest(Context context) {
        this.context = context;
    }

    /**
     * Used only by execute(); execute(url) ignores it, which lets a next page address replace it.
     */
    protected abstract String getUrl();

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void execute() {
        execute(getUrl());
    }

    public void execute(String url) {
        // Always a GET with no body; the response's JSON reaches the listener without its headers.
        BJsonObjectRequest request = new BJsonObjectRequest(Request.Method.GET, url, new Response.Listener<BJsonObjectRequest.ResponseM>() {
            @Override
            public void onResponse(BJsonObjectRequest.ResponseM response) {
                // Read at delivery time, so a listener set after execute but before the response
                // arrives is still called.
                if (successListener != null) {
                    successListener.onResponse(response.jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
        // Queued on the app-wide queue from RequestHelper; execute returns before any response.
        RequestHelper.getInstance(context).addToRequestQueue(request);
    }
}
