/*
 * Runs a local-network device scan and sorts every host it finds into three lists: this device or
 * the gateway or a device flagged trusted, a device seen before on the current BSSID but not
 * trusted, and a device never seen on this BSSID. startScan drives a HostScanner. Its callback
 * adds hosts to the adapters, posts UI refreshes at most once a second, and when the scan ends
 * updates the lock icon and the rate-us guide, then saves a history entry and a MAC-to-BSSID map
 * through PrefsUtils on the thread pool. A network listener, registered in checkWifiState and
 * removed in onDestroy, keeps the SSID label and offline icon current. On each connect it posts
 * the router page title to a Firebase Database node. onResume loads one native ad, which is shown
 * only while no scan is running.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.net.DhcpInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.firebase.database.FirebaseDatabase;
import com.pridatra.ad.NativeAd;
import com.pridatra.adshuffle.core.AdController;
import com.pridatra.adshuffle.core.AdLoader;
import com.pridatra.guidepage.GuidePageActivity;
import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.networkdiscovery.HostScanListener;
import com.pridatra.networkdiscovery.HostScanner;
import com.pridatra.networklib.NetworkEventAdapter;
import com.pridatra.networklib.NetworkEventListener;
import com.pridatra.networklib.NetworkMonitor;
import com.pridatra.networklib.WiFiState;
import com.pridatra.networklib.util.NetworkInfoUtils;
import com.pridatra.utils.DeviceIdUtils;
import com.pridatra.utils.DisplayUtils;
import com.pridatra.utils.ListUtils;
import com.pridatra.utils.LockUtils;
import com.pridatra.utils.PrefsUtils;
import com.pridatra.utils.RouterUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.utils.ThreadPool;
import com.pridatra.utils.ThreadUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.adapter.DeviceListAdapter;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.databinding.ActivityNewMainBinding;
import com.pridatra.wifiguard.manager.AdManager;
import com.pridatra.wifiguard.manager.AnalyticsEvents;
import com.pridatra.wifiguard.manager.EventLogger;
import com.pridatra.wifiguard.model.HistoryBean;
import com.pridatra.wifilist.WiFiIconView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown when the ad box is tapped; onBackPressed dismisses it first if it is showing.
     */
    private AdController adManager = new AdController(new AdLoader(this));
    /**
     * Set on a pool thread at the end of initViews to the inverse of the stored "remove_ad" flag,
     * so it reads true until that task runs.
     */
    private boolean adEnabled = false;
    /**
     * Set once onResume's ad load returns at least one ad. Scan completion uses it to show the ad
     * container again after startScan hid it.
     */
    private boolean adShown;

    /**
     * The "check_num" value read before it is incremented, so the first scan ever sees 1 and
     * stores 2. Values 1 and 4 make the rate-us guide appear when the scan ends.
     */
    private int checkNumber;
    private View rateUsGuideLayout;
    private boolean isWifi;
    private TextView rateUsYes1;
    private TextView rateUsYes2;
    private TextView rateUsYes3;
    private TextView rateUsNo1;
    private TextView rateUsNo2;
    private TextView rateUsNo3;
    private LinearLayout rateUsGuide1;
    private LinearLayout rateUsGuide2;
    private LinearLayout rateUsGuide3;
    /**
     * Refreshed from LockUtils at the end of each scan, then copied into that scan's history
     * entry.
     */
    private boolean hasWifiPassword = true;

    private RelativeLayout.LayoutParams iconLayoutParams;
    private List<HostInfo> knownHosts;
    private List<HostInfo> unknownHosts;
    private List<HostInfo> myHosts;

    private DeviceListAdapter knownDeviceAdapter;
    private DeviceListAdapter unknownDeviceAdapter;
    private DeviceListAdapter myDeviceAdapter;

    /**
     * Guards startScan against overlapping scans. It is set before the scanner starts and cleared
     * on the UI thread once the scan has finished.
     */
    private boolean scanning = false;
    /**
     * Both this field and rateClickTime are set when the store rating page is opened.
     */
    private boolean ratingPending;
    private long rateClickTime = 0;
    private CallbackManager facebookCallbacks;

    /**
     * Number of non-null hosts reported in the current scan. It is reset to 0 when a scan starts,
     * shown in the count text and passed to the history entry.
     */
    private int scannedCount;
    private static String shownGuideKey = "Shown_Guide";
    private ActivityNewMainBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initViews, which reads every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_main);

        initViews();

        refreshWifiName();

        binding.wifiConnectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterDetailActivity.start(NewMainActivity.this);
            }
        });

        // Registers the network listener before the launch extra is checked, so later state
        // changes still reach the icon.
        checkWifiState();
        // The flag is set by start() from the monitor's state. Without it the header collapses and
        // the icon shows offline, but the scan below still runs.
        isWifi = getIntent().getBooleanExtra("isWifi", false);
        if (!isWifi) {
            binding.mainWifiIcon.showOffline();
            binding.mainAppBarLayout.setExpanded(false);
            binding.collapseLayout.setVisibility(View.GONE);
        }
        startScan();
    }

    /**
     * Ignored while a scan is running. It resets the count, the three lists and their header
     * lines, then starts the host scan and the button's dot animation.
     */
    private void startScan() {
        if (!scanning) {
            // The counter update runs on a pool thread. The default of 1 means the first scan
            // reads 1 and writes 2, the next reads 2, and so on.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    checkNumber = SettingsStore.getInstance().getInt("check_num", 1);
                    SettingsStore.getInstance().putInt("check_num", checkNumber + 1);
                }
            });
            scanning = true;
            scannedCount = 0;
            binding.devicesCountText.setText("0");
            // The ad is hidden for the length of the scan. Scan completion shows it again only if
            // an ad has been loaded.
            binding.mainAdContainer.setVisibility(View.GONE);

            // Each adapter is cleared and redrawn so results from the previous scan do not stay on
            // screen.
            unknownDeviceAdapter.clear();
            knownDeviceAdapter.clear();
            myDeviceAdapter.clear();
            unknownDeviceAdapter.notifyDataSetChanged();
            knownDeviceAdapter.notifyDataSetChanged();
            myDeviceAdapter.notifyDataSetChanged();

            binding.mainListCardTextLine.setVisibility(View.GONE);
            binding.mainListCard2TextLine.setVisibility(View.GONE);
            binding.mainListCard3TextLine.setVisibility(View.GONE);
            binding.shareOnFacebookLayout.setVisibility(View.GONE);

            iconLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this, 36), DisplayUtils.dpToPx(this, 26));

            // Collects every reported host, whatever its category, for the history and MAC map
            // saved after the scan.
            final ArrayList<HostInfo> foundHosts = new ArrayList<>();
            new HostScanner().scan(getApplicationContext(), new HostScanListener() {
                // Time of the last posted UI refresh. Starting at 0 means the first host always
                // triggers a refresh.
                private long lastUpdate = 0;
                private int hostCount = 0;
                // Loaded lazily on the first host of each scan and reused for the rest. If the
                // read throws, an empty map is used instead, so every non-own host counts as
                // unknown.
                private HashMap<String, String> macHistory = null;
                private boolean trustedFound;
                private boolean changedFound;
                private boolean unknownFound;

                // Adds the host to one adapter by category, then posts a throttled refresh of the
                // counts and lists to the UI thread.
                @Override
                public void onHostFound(final HostInfo host) {
                    if (host != null) {
                        hostCount++;
                        scannedCount++;
                        foundHosts.add(host);

                        try {
                            if (null == macHistory) {
                                macHistory = (HashMap<String, String>) PrefsUtils.readObject(NewMainActivity.this, "history_mac_address");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            macHistory = new HashMap<>();
                        }
                        // The gateway and this device go straight to the trusted list without any
                        // lookup.
                        if (host.isGateWay || host.isMine) {
                            trustedFound = true;
                            myDeviceAdapter.add(host);
                        } else {
                            // a device seen before on this network is known; it is trusted only when marked so
                            if (macHistory.containsKey(host.hardwareAddress) && macHistory.get(host.hardwareAddress).equals(NetworkInfoUtils.getBssid(NewMainActivity.this))) {
                                // A per-MAC trust flag stored under devicesKey, where 1 means
                                // trusted. For example, a MAC recorded on the current BSSID with
                                // flag 0 lands in the known list, while the same MAC recorded on
                                // another BSSID lands in the unknown list.
                                if (SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, host.hardwareAddress, 0) == 1) {
                                    trustedFound = true;
                                    myDeviceAdapter.add(host);
                                } else {
                                    changedFound = true;
                                    knownDeviceAdapter.add(host);
                                }
                            } else {
                                unknownFound = true;
                                unknownDeviceAdapter.add(host);
                            }
                        }
                    }


                    // Throttles UI work to at most one refresh per second. Hosts that arrive
                    // inside that window appear at the next refresh or when the scan finishes.
                    if (System.currentTimeMillis() - lastUpdate > 1000) {
                        lastUpdate = System.currentTimeMillis();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The flags only ever switch the header lines on. They are cleared
                                // together with the lines when the next scan starts.
                                binding.devicesCountText.setText(scannedCount + "");
                                if (unknownFound) {
                                    binding.mainListCardTextLine.setVisibility(View.VISIBLE);
                                }
                                if (trustedFound) {
                                    binding.mainListCard3TextLine.setVisibility(View.VISIBLE);
                                }
                                if (changedFound) {
                                    binding.mainListCard2TextLine.setVisibility(View.VISIBLE);
                                }
                                unknownDeviceAdapter.notifyDataSetChanged();
                                knownDeviceAdapter.notifyDataSetChanged();
                                myDeviceAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onScanFinished() {

                    ThreadUtils.getHandler().removeCallbacks(scanAnimation);
                    binding.rescanButton.setText(R.string.rescan);


                    // Checked after the scan so that the icon and the saved history entry reflect
                    // the network as it is now.
                    hasWifiPassword = LockUtils.hasPassword(NewMainActivity.this);
                    if (hasWifiPassword) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.wifiLockIcon.setImageResource(R.drawable.wifi_title_icon_lcok);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.wifiLockIcon.setImageResource(R.drawable.wifi_title_icon_unlcok);
                            }
                        });
                    }
                    // Does the final refresh, because hosts reported after the last throttled
                    // refresh are only drawn here. It also clears scanning so that rescan works
                    // again.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (unknownFound) {
                                binding.mainListCardTextLine.setVisibility(View.VISIBLE);
                            }
                            if (trustedFound) {
                                binding.mainListCard3TextLine.setVisibility(View.VISIBLE);
                            }
                            if (changedFound) {
                                binding.mainListCard2TextLine.setVisibility(View.VISIBLE);
                            }
                            scanning = false;
                            binding.devicesCountText.setText(scannedCount + "");
                            unknownDeviceAdapter.notifyDataSetChanged();
                            knownDeviceAdapter.notifyDataSetChanged();
                            myDeviceAdapter.notifyDataSetChanged();
                            binding.progressBarLayout.setVisibility(View.GONE);
                            if (adShown) {
                                binding.mainAdContainer.setVisibility(View.VISIBLE);
                            }

                            // Shows the rate-us guide on the first and fourth scans, for example
                            // when check_num held 1 or 4 before this scan incremented it. On any
                            // other scan the guide is hidden.
                            if (checkNumber == 1 || checkNumber == 4) {
                                EventLogger.getInstance().log(AnalyticsEvents.showRateUsGuide + checkNumber);
                                rateUsGuideLayout.setVisibility(View.VISIBLE);
                            } else {
                                rateUsGuideLayout.setVisibility(View.GONE);
                            }
                            // The router card stays hidden from initViews until the first scan
                            // completes.
                            binding.routerManagerCard.setVisibility(View.VISIBLE);

                        }
                    });

                    // Persisting is done on a pool thread after the UI update, so the file I/O
                    // does not block the screen.
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveScanHistory(scannedCount, foundHosts);
                            saveMacAddresses(foundHosts);
                        }
                    });
                }
            });
            // The first animation frame comes one second after the scan starts. Each frame then
            // posts the next one.
            ThreadUtils.postDelayed(scanAnimation, 1000);
        }
    }

    /**
     * Records the current BSSID against each found MAC, overwriting any earlier network. On later
     * scans of the same network these hosts become known unless they are flagged trusted.
     */
    private void saveMacAddresses(ArrayList<HostInfo> foundHosts) {
        String bssid = NetworkInfoUtils.getBssid(this);
        HashMap<String, String> macHistory = null;
        try {
            macHistory = (HashMap<String, String>) PrefsUtils.readObject(this, "history_mac_address");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty read starts a fresh map, which drops every earlier entry once it is
        // saved.
        if (macHistory == null) {
            macHistory = new HashMap<>();
        }
        for (HostInfo host : foundHosts) {
            macHistory.put(host.hardwareAddress, bssid);
        }

        try {
            PrefsUtils.saveObject(this, "history_mac_address", macHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends one entry for this scan to the stored history list, which is kept newest first and
     * capped at 20 entries.
     */
    private void saveScanHistory(int scannedCount, ArrayList<HostInfo> foundHosts) {
        ArrayList<HistoryBean> history = null;
        try {
            history = (ArrayList<HistoryBean>) PrefsUtils.readObject(this, "history");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HistoryBean historyBean = new HistoryBean();
        historyBean.time = System.currentTimeMillis();
        historyBean.deviceCount = scannedCount;
        historyBean.hasWifiPassword = hasWifiPassword;
        historyBean.list = foundHosts;

        historyBean.wifiName = NetworkInfoUtils.getSsid(this);
        historyBean.wifiBSSID = NetworkInfoUtils.getBssid(this);
        // Subtracts trusted hosts from the local copy of the count. For example, 7 hosts with the
        // gateway, this device and one flagged MAC give 4. Devices that were seen before but not
        // flagged still count here.
        for (HostInfo hostInfo : foundHosts) {
            if (hostInfo.isGateWay
                    || hostInfo.isMine
                    || (SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, hostInfo.hardwareAddress, 0) == 1)) {
                //trusted device
                --scannedCount;
            }
        }
        historyBean.unKnowDeviceCount = scannedCount;
        if (null == history) {
            history = new ArrayList<>();
        }
        // Inserting at index 0 keeps newest first. When the list reaches 21 entries, removing
        // index 20 drops the oldest, so the size stays at 20.
        history.add(0, historyBean);
        if (history.size() > 20) {
            history.remove(20);
        }
        try {
            PrefsUtils.saveObject(this, "history", history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on a pool thread from onConnected because it does network I/O. Every failure, including
     * no DHCP info or an unreachable page, is caught and only logged.
     */
    private void reportRouter() {
        try {
            DhcpInfo dhcp = NetworkInfoUtils.getDhcpInfo(this);
            if (dhcp != null) {
                // DhcpInfo stores the address with its bytes in reverse order. The bytes of the
                // BigInteger are reversed to get dotted order before InetAddress builds the host
                // string.
                byte[] bytes = BigInteger.valueOf(dhcp.serverAddress).toByteArray();
                RouterUtils.reverse(bytes);
                String host = InetAddress.getByAddress(bytes).getHostAddress();
                // Fetches the router's web page over plain HTTP with a 30-second timeout. Only the
                // page title is used.
                Document page = Jsoup.connect("http://" + host).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").get();
                String title = page.title();
                // Writes a timestamp under routers, then the page title, then the device id, then
                // the SSID. A later connect to the same router overwrites the value at that path.
                FirebaseDatabase.getInstance().getReference()
                        .child("routers")
                        .child(title)
                        .child(DeviceIdUtils.getDeviceId(getApplicationContext()))
                        .child(NetworkInfoUtils.getSsid(getApplicationContext()))
                        .setValue(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the toolbar and drawer, the rate-us guide views, the three device lists, the header
     * behaviour and the card listeners. It also starts the background read of the ad setting.
     */
    private void initViews() {
        binding.mainToolbar.setTitle("");
        binding.mainToolbarTitle.setText(getResources().getString(R.string.app_name));
        // A null tint keeps the menu icons in their own colours, while the item text still follows
        // the colour state list.
        binding.mainNavigationView.setItemIconTintList(null);
        ColorStateList menuItemColors = ContextCompat.getColorStateList(getApplicationContext(), R.color.navigation_menu_item_color);
        binding.mainNavigationView.setItemTextColor(menuItemColors);

        setSupportActionBar(binding.mainToolbar);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.mainToolbar, R.string.sliding_open, R.string.sliding_close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle match the drawer's current open or closed state.
        drawerToggle.syncState();

        rateUsGuideLayout = findViewById(R.id.rate_us_guide_layout);
        rateUsGuide1 = (LinearLayout) findViewById(R.id.rate_us_guide_1);
        rateUsGuide2 = (LinearLayout) findViewById(R.id.rate_us_guide_2);
        rateUsGuide3 = (LinearLayout) findViewById(R.id.rate_us_guide_3);

        rateUsYes1 = (TextView) findViewById(R.id.rate_us_guide_yes_1);
        rateUsYes2 = (TextView) findViewById(R.id.rate_us_guide_yes_2);
        rateUsYes3 = (TextView) findViewById(R.id.rate_us_guide_yes_3);
        rateUsNo1 = (TextView) findViewById(R.id.rate_us_guide_no_1);
        rateUsNo2 = (TextView) findViewById(R.id.rate_us_guide_no_2);
        rateUsNo3 = (TextView) findViewById(R.id.rate_us_guide_no_3);

        rateUsYes1.setOnClickListener(this);
        rateUsYes2.setOnClickListener(this);
        rateUsYes3.setOnClickListener(this);
        rateUsNo1.setOnClickListener(this);
        rateUsNo2.setOnClickListener(this);
        rateUsNo3.setOnClickListener(this);

        binding.mainAdBox.setOnClickListener(this);
        binding.mainAdBox.setVisibility(View.GONE);

        binding.wifiToDetailLayout.setOnClickListener(this);
        binding.devicesCountText.setOnClickListener(this);
        binding.rescanButton.setOnClickListener(this);
        binding.mainWifiIconContainer.setOnClickListener(this);

        LinearLayoutManager unknownLayoutManager = new LinearLayoutManager(this);
        binding.resultList.setLayoutManager(unknownLayoutManager);
        // Nested scrolling is turned off so the three lists scroll with the page rather than on
        // their own.
        binding.resultList.setNestedScrollingEnabled(false);
        unknownDeviceAdapter = new DeviceListAdapter(this, unknownHosts);
        binding.resultList.setAdapter(unknownDeviceAdapter);


        LinearLayoutManager knownLayoutManager = new LinearLayoutManager(this);
        binding.resultList2.setLayoutManager(knownLayoutManager);
        binding.resultList2.setNestedScrollingEnabled(false);
        knownDeviceAdapter = new DeviceListAdapter(this, knownHosts);
        binding.resultList2.setAdapter(knownDeviceAdapter);

        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
        binding.resultList3.setLayoutManager(myLayoutManager);
        binding.resultList3.setNestedScrollingEnabled(false);
        myDeviceAdapter = new DeviceListAdapter(this, myHosts);
        binding.resultList3.setAdapter(myDeviceAdapter);

        // The header is 200dp tall when the Wi-Fi icon view is shown and 50dp when it is hidden.
        // The small ad container follows the same visibility.
        binding.mainWifiIcon.setOnShowStatusChangeListener(new WiFiIconView.OnShowStatusChangeListener() {
            @Override
            public void onShow() {
                binding.mainAppBarLayout.setExpanded(true);
                binding.collapseLayout.setVisibility(View.VISIBLE);
                binding.adSmallContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = binding.mainCollapsingLayout.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPx(NewMainActivity.this, 200);
                binding.mainCollapsingLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onHide() {
                binding.mainAppBarLayout.setExpanded(false);
                binding.collapseLayout.setVisibility(View.GONE);
                binding.adSmallContainer.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = binding.mainCollapsingLayout.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPx(NewMainActivity.this, 50);
                binding.mainCollapsingLayout.setLayoutParams(layoutParams);
            }
        });

        // Closes the drawer after any item, including ones that match no case, and always reports
        // the selection as handled.
        binding.mainNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_router_manager:
                        EventLogger.getInstance().log(AnalyticsEvents.clickSlidingRouterManager);
                        RouterWebViewActivity.start(NewMainActivity.this);
                        break;
                    case R.id.menu_history:
                        EventLogger.getInstance().log(AnalyticsEvents.clickSlidingHistory);
                        HistoryActivity.start(NewMainActivity.this);
                        break;
                    case R.id.menu_rate_us:
                        EventLogger.getInstance().log(AnalyticsEvents.clickSlidingRateUs);
                        openRateUs();
                        break;
                    case R.id.menu_privacy:
                        openPrivacyPolicy();
                        break;
                    case R.id.menu_about_us:
                        EventLogger.getInstance().log(AnalyticsEvents.clickMenuAboutUs);
                        AboutUsActivity.start(NewMainActivity.this);
                        break;
                    default:
                        break;
                }
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });


        binding.speedTestCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().log(AnalyticsEvents.clickToMainSpeedRecommend);
            }
        });

        binding.routerManagerGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutAndHelpActivity.start(NewMainActivity.this);
                EventLogger.getInstance().log(AnalyticsEvents.clickMainRouteManagerGuide);
            }
        });

        binding.routerManagerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterWebViewActivity.start(NewMainActivity.this);
                EventLogger.getInstance().log(AnalyticsEvents.clickMainRouteManager);
            }
        });

        // All three cards start hidden. Only the router card is made visible again in the shown
        // code, once a scan completes.
        binding.speedTestCard.setVisibility(View.GONE);
        binding.routerManagerCard.setVisibility(View.GONE);
        binding.proCard.setVisibility(View.GONE);

        // Hides the pro card and stores "remove_ad" as true. adEnabled only sees the new value the
        // next time initViews runs.
        binding.notShowAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.proCard.setVisibility(View.GONE);
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventLogger.getInstance().log(AnalyticsEvents.clickProNotAgain);
                        SettingsStore.getInstance().putBoolean("remove_ad", true);
                    }
                });
            }
        });

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                adEnabled = !SettingsStore.getInstance().getBoolean("remove_ad", false);
            }
        });
    }

    /**
     * Shows "---" when the SSID is null or empty.
     */
    private void refreshWifiName() {
        String name = NetworkInfoUtils.getSsid(this);
        if (!TextUtils.isEmpty(name)) {
            binding.wifiConnectedText.setText(name);

        } else {
            binding.wifiConnectedText.setText("---");
        }
    }

    /**
     * Handles the detail links, rescan and the ad box, and steps through the rate-us guide. In the
     * guide, yes on step 1 leads to step 2 and no leads to step 3. Any answer on step 2 or step 3
     * hides the whole guide and resets it to step 1 for next time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_ll_to_detail:
            case R.id.tv_devices_count://devices count
                EventLogger.getInstance().log(AnalyticsEvents.clickDetailRouteManager);
                RouterDetailActivity.start(NewMainActivity.this);
                break;
            case R.id.btn_rescan:
                startScan();
                break;
            // Passes the container tap on so that it acts the same as a tap on the icon itself.
            case R.id.main_wifi_icon_container:
                binding.mainWifiIcon.performClick();
                break;
            case R.id.main_ad_box:
                EventLogger.getInstance().log(AnalyticsEvents.clickShuffle);
                adManager.show();
                break;
            case R.id.rate_us_guide_no_1:
                rateUsGuide1.setVisibility(View.GONE);
                rateUsGuide2.setVisibility(View.GONE);
                rateUsGuide3.setVisibility(View.VISIBLE);
                break;
            case R.id.rate_us_guide_yes_1:
                rateUsGuide1.setVisibility(View.GONE);
                rateUsGuide2.setVisibility(View.VISIBLE);
                rateUsGuide3.setVisibility(View.GONE);
                break;
            case R.id.rate_us_guide_no_2:
                rateUsGuide1.setVisibility(View.VISIBLE);
                rateUsGuide2.setVisibility(View.GONE);
                rateUsGuide3.setVisibility(View.GONE);
                rateUsGuideLayout.setVisibility(View.GONE);
                break;
            // Yes on step 2 opens the store rating page.
            case R.id.rate_us_guide_yes_2:
                openRateUs();
                rateUsGuide1.setVisibility(View.VISIBLE);
                rateUsGuide2.setVisibility(View.GONE);
                rateUsGuide3.setVisibility(View.GONE);
                rateUsGuideLayout.setVisibility(View.GONE);
                break;
            case R.id.rate_us_guide_no_3:
                EventLogger.getInstance().log(AnalyticsEvents.clickRateGuideFeedbackNo + checkNumber);
                rateUsGuide1.setVisibility(View.VISIBLE);
                rateUsGuide2.setVisibility(View.GONE);
                rateUsGuide3.setVisibility(View.GONE);
                rateUsGuideLayout.setVisibility(View.GONE);
                break;
            // Yes on step 3 opens the feedback screen.
            case R.id.rate_us_guide_yes_3:
                openFeedback();

                rateUsGuide1.setVisibility(View.VISIBLE);
                rateUsGuide2.setVisibility(View.GONE);
                rateUsGuide3.setVisibility(View.GONE);
                rateUsGuideLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true when a view with cover_view_id exists in the window's decor, even if removing
     * it throws, so that the back press is consumed.
     */
    private boolean removeCoverView() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View imageView = decor.findViewById(R.id.cover_view_id);
        if (imageView != null) {
            try {
                decor.removeView(imageView);
                return true;
            } catch (Exception e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a rating as pending and opens the rating URI in the store app only. It starts the
     * activity only when something resolves the intent, then opens the guide page two seconds
     * later. If nothing resolves, it shows a toast instead.
     */
    private void openRateUs() {
        ratingPending = true;
        rateClickTime = System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(getString(R.string.spy_rate_us)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuidePageActivity.start(NewMainActivity.this);
                }
            }, 2000);
        } else {
            ThreadUtils.showToast(R.string.google_play_not_found);
        }
    }


    private void openFeedback() {
        FeedbackActivity.start(this);
    }


    /**
     * Any exception while opening the policy URL, such as having no activity to view it, is
     * swallowed silently.
     */
    private void openPrivacyPolicy() {
        EventLogger.getInstance().log(AnalyticsEvents.clickPrivacyPolicy);
        try {
            Uri uri = Uri.parse(getString(R.string.policy_url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Each back press does one thing, in this order: remove the guide cover, dismiss a showing ad,
     * remove the cover view, and only after all of these close the activity.
     */
    @Override
    public void onBackPressed() {
        View decorView = null;
        View imageView = null;
        try {
            decorView = getWindow().getDecorView();
            imageView = decorView.findViewById(R.id.guide_cover);
        } catch (Exception e) {

        }
        if (imageView != null) {
            try {
                ViewGroup decor = ((ViewGroup) decorView);
                decor.removeView(imageView);
            } catch (Exception e) {
            }
            return;
        }
        if (adManager != null && adManager.isShowing()) {
            adManager.dismiss();
            return;
        }
        if (removeCoverView()) {
            return;
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    /**
     * Cycles the rescan button through "Scanning" followed by 0 to 5 dots, once a second. For
     * example, tick 7 gives 7 % 6 = 1 dot. It reposts itself until onScanFinished removes it.
     */
    private Runnable scanAnimation = new Runnable() {

        int tick = 0;

        @Override
        public void run() {
            String text = "Scanning";
            for (int i = 0; i < tick % 6; i++) {
                text += ".";
            }
            tick++;
            if (binding.rescanButton != null) {
                binding.rescanButton.setText(text);
                ThreadUtils.postDelayed(scanAnimation, 1000);
            }
        }
    };

    /**
     * Shows the offline icon unless the state is ONLINE or ONLINE_CHECKING. The listener added
     * here is removed in onDestroy.
     */
    private void checkWifiState() {
        WiFiState wiFiState = NetworkMonitor.getInstance().getWifiState(this);
        if (!wiFiState.equals(WiFiState.ONLINE) && !wiFiState.equals(WiFiState.ONLINE_CHECKING)) {
            binding.mainWifiIcon.showOffline();
        }
        NetworkMonitor.getInstance().addListener(wifiStateListener);
    }

    /**
     * Shows the offline icon on disconnecting, disabling and connecting events. On connect it
     * refreshes the SSID on the UI thread and reports the router from a pool thread.
     */
    private NetworkEventListener wifiStateListener = new NetworkEventAdapter() {
        @Override
        public void onDisconnected(Intent intent, Intent extra) {
            binding.mainWifiIcon.showOffline();
        }

        @Override
        public void onWifiDisabled(Intent intent, Intent extra) {
            binding.mainWifiIcon.showOffline();
        }

        @Override
        public void onConnected(Intent intent, Intent extra) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshWifiName();
                }
            });
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    reportRouter();
                }
            });
        }

        @Override
        public void onWifiDisabling(Intent intent, Intent extra) {
            binding.mainWifiIcon.showOffline();
        }

        @Override
        public void onConnectionInfoChanged(Intent intent, Intent extra) {
            refreshWifiName();
        }

        @Override
        public void onWifiInfoChanged(Intent intent, Intent extra) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshWifiName();
                }
            });
        }

        @Override
        public void onWifiEnabling(Intent intent, Intent extra) {
            binding.mainWifiIcon.showOffline();
        }

        @Override
        public void onConnecting(Intent intent, Intent extra) {
            binding.mainWifiIcon.showOffline();
        }
    };

    /**
     * Passes the current Wi-Fi state as the "isWifi" extra that onCreate reads. When started from
     * a context that is not an activity, Android requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        WiFiState state = NetworkMonitor.getInstance().getWifiState(context);
        intent.putExtra("isWifi", state == WiFiState.ONLINE || state == WiFiState.ONLINE_CHECKING);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Redraws the three lists each time the screen comes back, then asks for one native ad for the
     * "home_page" placement.
     */
    @Override
    protected void onResume() {
        super.onResume();


        unknownDeviceAdapter.notifyDataSetChanged();
        knownDeviceAdapter.notifyDataSetChanged();
        myDeviceAdapter.notifyDataSetChanged();

        AdManager.getInstance().loadAdsAsync(new AdManager.AdCallback() {
            @Override
            public String getPlacementId() {
                return "home_page";
            }

            @Override
            public int getAdCount() {
                return 1;
            }

            @Override
            public void onLoaded(List<? extends NativeAd> nativeAds) {
                // While a scan is running, the container stays hidden and adShown lets scan
                // completion show it. An empty result hides the container and clears adShown.
                if (binding.mainAdContainer != null) {
                    if (!ListUtils.isEmpty(nativeAds)) {
                        adShown = true;
                        if (!scanning) {
                            binding.mainAdContainer.setVisibility(View.VISIBLE);
                        }
                        binding.mainAdContainer.removeAllViews();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // The ad view is created with the ad style theme and fills the container,
                        // replacing any earlier ad.
                        binding.mainAdContainer.addView(nativeAds.get(0).createView(new ContextThemeWrapper(getApplicationContext(), R.style.adStyle)), layoutParams);
                    } else {
                        binding.mainAdContainer.setVisibility(View.GONE);
                        adShown = false;
                    }
                }
            }

            @Override
            public void onError(String error) {
                //不显示
            }
        });
    }

    /**
     * Removes the listener so the monitor no longer calls back into this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        NetworkMonitor.getInstance().removeListener(wifiStateListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbacks.onActivityResult(requestCode, resultCode, data);
    }
}
