/*
 * Volley JSON request that adds the user id and token as headers and gives its listener both the
 * parsed body and the response headers. The id and token are static, so every request built after
 * they are set carries them. A body that cannot be decoded or parsed becomes a ParseError for the
 * error listener.
 */
package ru.fenvodex.batrack.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.BatrackApplication;

/**
 * JSON request that sends the user id and token as headers and hands the listener both the
 * response body and its headers.
 */
public class BJsonObjectRequest extends JsonRequest<BJsonObjectRequest.ResponseM> {

    /**
     * Shared by all requests; 0 and null mean not yet set.
     */
    private static int regId;
    private static String token;

    public static class ResponseM {
        public JSONObject jsonObject;
        public Map<String, String> headers;
    }

    public BJsonObjectRequest(int method, String url, Response.Listener<ResponseM> listener, Response.ErrorListener errorListener) {
        // The null is the request body, so nothing is sent beyond the headers.
        super(method, url, null, listener, errorListener);
    }

    public static void setRegId(int id) {
        regId = id;
    }

    public static void setToken(String userToken) {
        token = userToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Sent only once both have been set.
        if (regId != 0 && token != null) {
            // Both header names come from BatrackApplication; the id is sent as its decimal
            // string, such as "42".
            headers.put(BatrackApplication.REQUEST_HEADER_USER_ID, String.valueOf(regId));
            headers.put(BatrackApplication.REQUEST_HEADER_TOKEN, token);
        }
        return headers;
    }

    @Override
    protected Response<ResponseM> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to JsonRequest's
            // PROTOCOL_CHARSET, which is utf-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            ResponseM responseM = new ResponseM();
            responseM.jsonObject = new JSONObject(json);
            // The raw header map is kept next to the body for listeners that need both.
            responseM.headers = response.headers;
            // Cache entries follow the server's caching headers.
            return Response.success(responseM, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley hands to the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
