package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.networkdiscovery.utils.DeviceTypeUtil;
import com.pridatra.networkdiscovery.utils.OS_TYPE;
import com.pridatra.utils.ResourceUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.utils.ThreadPool;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.databinding.ActivityDevicesDetailBinding;
import com.pridatra.wifiguard.manager.AnalyticsEvents;
import com.pridatra.wifiguard.manager.EventLogger;

import java.io.Serializable;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    ActivityDevicesDetailBinding binding;
    private HostInfo hostInfo;
    private boolean readOnly = false;

    public static void start(Context context, HostInfo hostInfo, boolean readOnly) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("readOnly", readOnly);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (hostInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("", hostInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_devices_detail);
        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra("");
        readOnly = intent.getBooleanExtra("readOnly", false);

        if (readOnly) {
            binding.knowOrNotText.setEnabled(false);
            binding.deviceEdit.setEnabled(false);
            binding.deviceEdit.setVisibility(View.GONE);
            binding.goToRouteButton.setVisibility(View.GONE);
        }

        if (extra != null && extra instanceof HostInfo) {
            hostInfo = (HostInfo) extra;
            //noinspection ConstantConditions
            binding.backToolbar.setTitle("");
            binding.baseBackToolbarTitle.setText(getString(R.string.details));
            setSupportActionBar(binding.backToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            binding.backToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            bindHostInfo(hostInfo);


            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final String deviceCustomName = SettingsStore.getInstance().getPrefString(WiFiGuardApplication.devicesNameKey, hostInfo.hardwareAddress, "");
                    if (!TextUtils.isEmpty(deviceCustomName)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.detailDeviceName.setText(deviceCustomName);
                            }
                        });
                    }
                }
            });
            binding.deviceBrand.setText(ResourceUtils.truncate(hostInfo.vendor, 15));
            binding.deviceIp.setText(hostInfo.ipAddress);
            binding.deviceMac.setText(hostInfo.hardwareAddress);
            binding.knowOrNotText.setText(getString(R.string.known));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_gray_bg_rectangle));
            } else {
                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_gray_bg_rectangle));
            }
            if (hostInfo.isMine || hostInfo.isGateWay) {
                binding.knowOrNotText.setText(R.string.known);
                binding.knowOrNotText.setClickable(false);
                binding.goToRouteButton.setVisibility(View.GONE);
            }
        }
        binding.deviceEdit.setCursorVisible(false);
        binding.deviceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.deviceEdit.setCursorVisible(true);

            }
        });
        binding.recommendSpeedLayout.setOnClickListener(this);
        binding.recommendAnalyzerLayout.setOnClickListener(this);
        binding.recommendSpeedButton.setOnClickListener(this);
        binding.recommendAnalyzerButton.setOnClickListener(this);
        binding.goToRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterWebViewActivity.start(DeviceDetailActivity.this);
                EventLogger.getInstance().log(AnalyticsEvents.clickDetailRouteManager);
            }
        });
        binding.baseBackContent.setOnClickListener(this);
        binding.deviceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.deviceEdit.setCursorVisible(true);
                }
                return false;
            }
        });

    }

    private void bindHostInfo(final HostInfo info) {
        String hostName = info.hostName;
        String vendor = info.vendor;
        // first word of the vendor, shortened for display
        String shortVendor = vendor;
        if (vendor != null) {
            shortVendor = vendor.split(" ")[0].replace(",", "");
            shortVendor = ResourceUtils.truncate(shortVendor, 15);
        }
        // a host with no name shows none; its type, rename and known state still bind
        if (TextUtils.isEmpty(hostName)) {
            hostName = "";
        }
        binding.deviceName.setText(hostName);
        binding.deviceName.setMaxEms(10);
        binding.deviceName.setEllipsize(TextUtils.TruncateAt.END);
        if (DeviceTypeUtil.getDeviceType(hostName).equals(DeviceTypeUtil.DeviceType.Android)
                || DeviceTypeUtil.getDeviceType(vendor).equals(DeviceTypeUtil.DeviceType.Android)) {
            binding.deviceIcon.setImageResource(R.drawable.android);
            binding.deviceOs.setText(getString(R.string.device_android));
            if (shortVendor != null && !ResourceUtils.containsAny(shortVendor.toLowerCase(), new String[]{"unknow"})) {
                binding.detailDeviceName.setText(getString(R.string.device_android) + "(" + shortVendor + ")");
            } else {
                binding.detailDeviceName.setText(getString(R.string.android_devices));
            }
        } else if (DeviceTypeUtil.getDeviceType(hostName).equals(DeviceTypeUtil.DeviceType.MacBook)
                || DeviceTypeUtil.getDeviceType(vendor).equals(DeviceTypeUtil.DeviceType.MacBook)) {

            binding.deviceIcon.setImageResource(R.drawable.apple_icon);
            binding.deviceOs.setText(getString(R.string.device_apple));
            binding.detailDeviceName.setText(getString(R.string.apple_devices) + "(" + shortVendor + ")");
        } else if (DeviceTypeUtil.getDeviceType(hostName).equals(DeviceTypeUtil.DeviceType.Iphone)
                || DeviceTypeUtil.getDeviceType(vendor).equals(DeviceTypeUtil.DeviceType.Iphone)) {

            binding.deviceIcon.setImageResource(R.drawable.iphone);
            binding.deviceOs.setText(getString(R.string.device_apple));
            binding.detailDeviceName.setText(getString(R.string.apple_devices) + "(" + shortVendor + ")");
        } else if (DeviceTypeUtil.getDeviceType(hostName).equals(DeviceTypeUtil.DeviceType.Windows)
                || DeviceTypeUtil.getDeviceType(vendor).equals(DeviceTypeUtil.DeviceType.Windows)
                || OS_TYPE.WINDOWS.equals(info.os)) {
            binding.deviceIcon.setImageResource(R.drawable.windows);
            binding.deviceOs.setText(getString(R.string.device_windows));
            binding.detailDeviceName.setText(getString(R.string.device_windows) + "(" + shortVendor + ")");

        } else if (DeviceTypeUtil.getDeviceType(hostName).equals(DeviceTypeUtil.DeviceType.Unknown)
                || DeviceTypeUtil.getDeviceType(vendor).equals(DeviceTypeUtil.DeviceType.Unknown)) {
            binding.deviceIcon.setImageResource(R.drawable.unknow_icon);
            binding.deviceOs.setText(getString(R.string.device_unknown));
            binding.detailDeviceName.setText(getString(R.string.unknow_devices) + "(" + shortVendor + ")");

        } else {
            binding.deviceIcon.setImageResource(R.drawable.unknow_icon);
            binding.deviceOs.setText(getString(R.string.device_unknown));
            binding.detailDeviceName.setText(getString(R.string.unknow_devices) + "(" + shortVendor.trim() + ")");

        }
        binding.deviceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        final String customDeviceName = binding.deviceEdit.getText().toString();
                        if (!TextUtils.isEmpty(customDeviceName)) {
                            ThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    SettingsStore.getInstance().putPrefString(WiFiGuardApplication.devicesNameKey, hostInfo.hardwareAddress, customDeviceName);
                                }
                            });
                            binding.detailDeviceName.setText(customDeviceName);
                        }
                        binding.deviceEdit.setCursorVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final int mark = SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, hostInfo.hardwareAddress, 0);
                final int markTextId = mark != 0 ? R.string.known : R.string.stranger;
                final int textId = (hostInfo != null && (hostInfo.isMine || hostInfo.isGateWay)) ? R.string.known : markTextId;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.knowOrNotText.setText(textId);
                        if (textId == R.string.known) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            } else {
                                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            }

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_orange_bg_rectangle));
                            } else {
                                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_orange_bg_rectangle));
                            }
                        }
                        if (info.isMine) {
                            binding.knowOrNotText.setText(getString(R.string.known));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            } else {
                                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            }
                        }
                    }
                });
            }
        });
    }

    public void onKnownOrNotClick(View view) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                boolean known = SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, hostInfo.hardwareAddress, 0) != 0;
                if (known) {
                    result = R.string.stranger;
                    SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, hostInfo.hardwareAddress, 0);
                } else {
                    result = R.string.known;
                    SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, hostInfo.hardwareAddress, 1);
                }
                final int textId = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.knowOrNotText.setText(textId);
                        if (textId == R.string.known) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            } else {
                                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_gray_bg_rectangle));
                            }

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.knowOrNotText.setBackground(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_orange_bg_rectangle));
                            } else {
                                binding.knowOrNotText.setBackgroundDrawable(ContextCompat.getDrawable(DeviceDetailActivity.this, R.drawable.btn_orange_bg_rectangle));
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back_content:
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.deviceEdit.getWindowToken(), 0);
                binding.deviceEdit.clearFocus();
                binding.deviceEdit.setCursorVisible(false);
                break;
        }
    }

}
