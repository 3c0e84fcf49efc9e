/*
 * Shows the time, date and battery level of the lock screen. The presenter is handed this view,
 * and the broadcast receiver is the presenter's inner class, so this class only registers,
 * unregisters and displays. setTimeAndDate and setBatteryState are the display side. Inflation
 * must finish before the view is attached, since onAttachedToWindow uses the presenter that
 * onFinishInflate creates.
 */
package com.pridatra.wifiguard.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.presenter.LockScreenPresenter;

/**
 * The lock screen: time, date and battery. It listens for time and battery broadcasts while it is
 * attached, and a tap closes it.
 */
public class LockScreenRelativeLayout extends RelativeLayout {
    private TextView timeText;
    private TextView dateText;
    private TextView batteryText;
    private LockScreenPresenter presenter;
    private LockScreenPresenter.LockScreenDataChangedReceiver receiver;

    public LockScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeText = (TextView) findViewById(R.id.lock_time);
        dateText = (TextView) findViewById(R.id.lock_date);
        batteryText = (TextView) findViewById(R.id.lock_battery);
        presenter = new LockScreenPresenter(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.closeLockScreen();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // A fresh inner-class instance tied to this view's presenter; it replaces the reference
        // that the last detach unregistered.
        receiver = presenter.new LockScreenDataChangedReceiver();
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the receiver registered by the matching attach, before the superclass
        // detaches.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public void setTimeAndDate(String time, String date) {
        timeText.setText(time);
        dateText.setText(date);
    }

    public void setBatteryState(int percent) {
        // Shows the value as given with a percent sign, for example 45 becomes "45%", with no
        // scaling here.
        batteryText.setText(percent + "%");
    }
}
