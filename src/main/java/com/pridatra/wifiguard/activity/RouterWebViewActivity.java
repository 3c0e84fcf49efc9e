/*
 * Opens the router's admin page in an embedded WebView by loading plain HTTP from the DHCP gateway
 * address. BaseFeedBackActivity builds the frame from getContentLayoutId and getTitleResId.
 * onCreate only configures the WebView and loads the page.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridatra.networklib.util.NetworkInfoUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseFeedBackActivity;

public class RouterWebViewActivity extends BaseFeedBackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RouterWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate sets no content view itself, so this lookup relies on super.onCreate having
        // inflated the layout that getContentLayoutId returns.
        WebView webView = (WebView) findViewById(R.id.router_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // the default client keeps every link inside this WebView
        webView.setWebViewClient(new WebViewClient());
        DhcpInfo dhcp = NetworkInfoUtils.getDhcpInfo(this);
        webView.loadUrl("http://" + Formatter.formatIpAddress(dhcp != null ? dhcp.gateway : 0));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_router_web_view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.router_manager;
    }
}
