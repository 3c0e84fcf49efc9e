/*
 * Binds discovered hosts to rows that show a name and an IP address. The name is the user's saved
 * label for the host's MAC address, or the host name when no label is saved. add and clear change
 * the list without notifying, so callers must call a notify method on the UI thread afterwards.
 * Tapping a row opens the host's detail screen and passes along the read-only flag.
 */
package com.pridatra.wifiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.activity.DeviceDetailActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference and never copied, so the caller's list and this adapter see the same
     * items.
     */
    private final List<HostInfo> list;
    /**
     * Plays no part in display and is only forwarded to DeviceDetailActivity on a click.
     */
    private final boolean readOnly;

    public DeviceListAdapter(Context context, List<HostInfo> list) {
        this(context, list, false);
    }

    public DeviceListAdapter(Context context, List<HostInfo> list, boolean readOnly) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.list = list != null ? list : new ArrayList<HostInfo>();
        this.readOnly = readOnly;
    }

    // No notify here: callers add from the scan thread and refresh on the UI thread.
    public void add(HostInfo host) {
        list.add(host);
    }

    /**
     * Like add, this does not notify, so the RecyclerView keeps showing the old rows until a
     * notify call.
     */
    public void clear() {
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HostInfo host = list.get(position);
        // Looks up a per-device label stored under devicesNameKey and keyed by hardware address;
        // the empty default makes the row fall back to the host name.
        String name = SettingsStore.getInstance().getPrefString(WiFiGuardApplication.devicesNameKey, host.hardwareAddress, "");
        holder.name.setText(TextUtils.isEmpty(name) ? host.hostName : name);
        holder.ip.setText(host.ipAddress);
        // Set again on every bind because holders are recycled, and the captured host keeps each
        // click tied to the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDetailActivity.start(context, host, readOnly);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView ip;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_device_name);
            ip = (TextView) view.findViewById(R.id.item_device_ip);
        }
    }
}
