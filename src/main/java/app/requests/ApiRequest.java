/*
 * A Volley StringRequest that always uses GET and also carries its owner and a kind number, so
 * code that holds the request can tell which screen sent it.
 */
package app.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The app's GET request for its lists and pictures; kind tells which owner sent it.
 */
public class ApiRequest extends StringRequest {

    public final Object owner;
    public final int kind;

    public ApiRequest(Object owner, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, int kind) {
        super(Method.GET, url, listener, errorListener);
        this.owner = owner;
        this.kind = kind;
    }
}
