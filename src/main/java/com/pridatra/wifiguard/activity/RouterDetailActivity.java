/*
 * Shows the connected Wi-Fi network's name, BSSID and DHCP addresses on a detail screen with a
 * back toolbar. onCreate binds the layout and sets up the toolbar. It then reads each value once
 * from NetworkInfoUtils and fills its row. Nothing refreshes these values later, so a network
 * change only shows after the screen is reopened.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.pridatra.networklib.util.NetworkInfoUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.databinding.ActivityRouterDetailBinding;

public class RouterDetailActivity extends BaseActivity {
    private ActivityRouterDetailBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, RouterDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout, sets it as the content view and gives typed access to
        // every row used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_router_detail);
        //noinspection ConstantConditions
        binding.backToolbar.setTitle("");
        // The toolbar's own title is blanked just above, so the screen title goes into the
        // separate title TextView.
        binding.baseBackToolbarTitle.setText(getString(R.string.router_detail));
        setSupportActionBar(binding.backToolbar);
        // getSupportActionBar returns non-null here only because setSupportActionBar ran on the
        // line before, so swapping the two lines would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.backToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow just closes this screen and does not navigate to a parent.
                finish();
            }
        });
        String ssid = NetworkInfoUtils.getSsid(this);
        // A null or empty SSID shows "---", so the row never looks blank, and the BSSID below
        // follows the same rule.
        binding.deviceName.setText(TextUtils.isEmpty(ssid) ? "---" : ssid);
        String bssid = NetworkInfoUtils.getBssid(this);
        binding.macText.setText(TextUtils.isEmpty(bssid) ? "---" : bssid);
        DhcpInfo dhcp = NetworkInfoUtils.getDhcpInfo(this);
        if (dhcp == null) {
            dhcp = new DhcpInfo(); // no Wi-Fi: all zero
        }
        // formatIpAddress reads the int lowest byte first, which is the order DhcpInfo uses, so
        // with the empty DhcpInfo every row reads 0.0.0.0.
        binding.ipText.setText(Formatter.formatIpAddress(dhcp.ipAddress));
        binding.gatewayText.setText(Formatter.formatIpAddress(dhcp.gateway));
        binding.networkMaskText.setText(Formatter.formatIpAddress(dhcp.netmask));
        binding.dhcpServerText.setText(Formatter.formatIpAddress(dhcp.serverAddress));
        binding.dnsText.setText(Formatter.formatIpAddress(dhcp.dns1));
    }
}
