/*
 * Lists saved scan history with one row per record: the network name, the scan time, the device
 * counts and a lock icon for password-protected networks. Tapping a row opens
 * HistoryDetailActivity for that record.
 */
package com.pridatra.wifiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.activity.HistoryDetailActivity;
import com.pridatra.wifiguard.model.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, so items the owner adds show only after the owner notifies this adapter.
     */
    private final ArrayList<HistoryBean> list;
    /**
     * One formatter is shared by all binds; it works to the minute, in the device's default locale
     * and time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public HistoryAdapter(Context context, ArrayList<HistoryBean> list) {
        this.context = context;
        // A null list becomes an empty one, so the RecyclerView shows no rows instead of throwing.
        this.list = list != null ? list : new ArrayList<HistoryBean>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HistoryBean bean = list.get(position);
        holder.wifiName.setText(bean.wifiName);
        // bean.time is taken as milliseconds since the epoch, as new Date expects, and the pattern
        // drops the seconds.
        holder.time.setText(format.format(new Date(bean.time)));
        // The counts fill placeholders in string resources, so the wording and word order come
        // from the resources, not from this code.
        holder.devices.setText(context.getString(R.string.history_devices, bean.deviceCount));
        holder.unknown.setText(context.getString(R.string.history_unknown, bean.unKnowDeviceCount));
        // hasWifiPassword picks the closed-lock or open-lock drawable.
        holder.lock.setImageResource(bean.hasWifiPassword ? R.drawable.wifi_title_icon_lcok : R.drawable.wifi_title_icon_unlcok);
        // Set again on every bind since holders are recycled, and the captured bean is this row's
        // record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryDetailActivity.start(context, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView wifiName;
        final TextView time;
        final TextView devices;
        final TextView unknown;
        final ImageView lock;

        /**
         * Looks each view up once per holder, so binds avoid repeated findViewById calls.
         */
        Holder(View view) {
            super(view);
            wifiName = (TextView) view.findViewById(R.id.item_history_wifi_name);
            time = (TextView) view.findViewById(R.id.item_history_time);
            devices = (TextView) view.findViewById(R.id.item_history_devices);
            unknown = (TextView) view.findViewById(R.id.item_history_unknown);
            lock = (ImageView) view.findViewById(R.id.item_history_lock);
        }
    }
}
