/*
 * Defines a Volley POST request whose response is the raw body bytes. Params and headers come in
 * as maps, with null replaced by an empty map. A parsed body goes to the optional listener.
 */
package com.pridatra.wifiguard.manager.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
  private final Response.Listener<byte[]> listener;
  private Map<String, String> headers;
  private Map<String, String> params;

  public ByteArrayRequest(String url, Map<String, String> params, Map<String, String> headers,
      Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);
    this.listener = listener;
    this.params = params;
    this.headers = headers;
    // Null maps become empty ones, so getParams and getHeaders never return null.
    if (this.params == null) {
      this.params = new HashMap<String, String>();
    }
    if (this.headers == null) {
      this.headers = new HashMap<String, String>();
    }
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
    // Keeps the body unchanged and builds the cache entry from the response headers.
    return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  protected void deliverResponse(byte[] response) {
    deliverData(response);
  }

  protected void deliverData(byte[] data) {
    // A null listener is allowed; delivery then does nothing.
    if (listener != null) {
      listener.onResponse(data);
    }
  }
}
