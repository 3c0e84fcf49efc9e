/*
 * Sends app data to the remote service as blocking POST requests. buildFeedbackUrl turns the
 * feedback list into JSON and adds it, with device and version fields, as form parameters. It then
 * posts these through RequestManager and returns the response body as text, or null.
 */
package com.pridatra.wifiguard.manager;

import com.android.volley.NetworkResponse;
import com.pridatra.utils.AppInfo;
import com.pridatra.utils.JsonUtils;
import com.pridatra.utils.PackageUtils;
import com.pridatra.utils.ThreadUtils;
import com.pridatra.wifiguard.manager.request.ByteArrayRequest;
import com.pridatra.wifiguard.manager.request.RequestManager;
import com.pridatra.wifiguard.model.FeedbackEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
  private static final String ROOT_API = "https://www.service.example";

  public static String buildApiUrl(String url) {
    // Joins the root, an /api segment and the path, so v3/feedback gives ROOT_API +
    // "/api/v3/feedback".
    return String.format("%s/%s", ROOT_API + "/api", url);
  }
  public static String buildUrl(String url) {
    return String.format("%s/%s", ROOT_API + "/api", url);
  }



  public static String buildFeedbackUrl(List<FeedbackEntity> feedbackList) {
    // Returns null both for a null list and for a failed request, so the result cannot tell the
    // two apart.
    return feedbackList == null ? null : postInfo("v3/feedback", JsonUtils.toJson(feedbackList));
  }




  private static Map<String, String> buildCommonParams(String info) {
    Map<String, String> params = new HashMap<String, String>();
    if (info != null) {
      params.put("info", info);
    }
    // Each request carries the device id and the app version alongside the optional payload.
    params.put("udid", AppInfo.getUdid());
    params.put("versionName", PackageUtils.getVersionName());
    params.put("versionCode", String.valueOf(PackageUtils.getVersionCode()));
    return params;
  }

  private static String postInfo(String apiUrl, String info) {
    return sendRequest(apiUrl, buildCommonParams(info));
  }

  private static String sendRequest(String apiUrl, Map<String, String> params) {
    // The call blocks until the network answers, so it must run off the main thread.
    ThreadUtils.checkNotMainThread();
    String response = null;
    ByteArrayRequest byteArrayRequest = null;
    if(apiUrl.contains("feedback")){
      byteArrayRequest = new ByteArrayRequest(buildUrl(apiUrl), params, null, null, null);
    }else {
      byteArrayRequest = new ByteArrayRequest(buildApiUrl(apiUrl), params, null, null, null);
    }
    try {
      NetworkResponse networkResponse = RequestManager.performRequest(byteArrayRequest);
      // The body is decoded with the platform's default charset.
      response = new String(networkResponse.data);
    } catch (Exception e) {
      // Failures are printed and swallowed, and the method then returns null.
      e.printStackTrace();
    }
    return response;
  }
}
