// Stand-in for Volley's Request (not served here): a URL, its listeners and how its bytes are read.
package com.android.volley;

public abstract class Request<T> {
    final String url;
    final Response.Listener<T> listener;
    final Response.ErrorListener errorListener;

    protected Request(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The result made from the body, or null when it can't be read. */
    protected abstract T parse(byte[] body);
}
