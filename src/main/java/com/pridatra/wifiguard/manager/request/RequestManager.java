/*
 * Holds shared Volley networking state, built once when the class loads. performRequest runs a
 * request synchronously on the calling thread through a BasicNetwork over HurlStack, outside the
 * queue, and throws VolleyError on failure.
 */
package com.pridatra.wifiguard.manager.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.pridatra.utils.AppInfo;

import java.io.File;

public class RequestManager {
  private static RequestQueue queue;
  private static BasicNetwork network;

  static {
    network = new BasicNetwork(new HurlStack());
    // Needs AppInfo's context at class load. The cache holds 20 * 1024 * 1024 = 20,971,520 bytes
    // in the app cache directory and is served by 4 network threads.
    queue = createQueue(AppInfo.getContext().getCacheDir(), 20 * 1024 * 1024, 4);
    queue.start();
  }

  public static NetworkResponse performRequest(Request request) throws VolleyError {
    return network.performRequest(request);
  }

  private static RequestQueue createQueue(File cacheDir, int diskCacheSize, int threadCount) {
    BasicNetwork network = new BasicNetwork(new HurlStack());
    DiskBasedCache cache = new DiskBasedCache(cacheDir, diskCacheSize);
    RequestQueue queue = new RequestQueue(cache, network, threadCount);
    queue.start();
    return queue;
  }
}
