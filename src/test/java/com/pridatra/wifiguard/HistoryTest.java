package com.pridatra.wifiguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.utils.PrefsUtils;
import com.pridatra.wifiguard.activity.HistoryActivity;
import com.pridatra.wifiguard.model.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import static com.pridatra.wifiguard.AppStart.idleUntil;
import static com.pridatra.wifiguard.AppStart.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // job 1: the drawer's History lists both scans newest first with name, time, counts and lock
    @Test
    public void drawerListsScansNewestFirst() throws Exception {
        Activity m = main();
        AppStart.setWifi("Office", "02:00:00:00:00:bb", "127.0.0.1");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:bb", "[ESS]", 2437, -50)));
        m.findViewById(R.id.btn_rescan).performClick();
        idleUntil(() -> size() == 2);
        RecyclerView r = list(openHistory(m), R.id.history_rlistview);
        assertEquals(2, r.getAdapter().getItemCount());
        String n = text(m, R.id.tv_devices_count);
        String[] names = {"Office", "HomeWiFi"};
        int[] locks = {R.drawable.wifi_title_icon_unlcok, R.drawable.wifi_title_icon_lcok};
        for (int i = 0; i < 2; i++) {
            View v = row(r, i);
            assertEquals(names[i], text(v, R.id.item_history_wifi_name));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(hist().get(i).time), text(v, R.id.item_history_time));
            assertEquals("Devices: " + n, text(v, R.id.item_history_devices));
            assertEquals("Unknown: " + (Integer.parseInt(n) - 2), text(v, R.id.item_history_unknown));
            assertEquals(locks[i], shadowOf(((ImageView) v.findViewById(R.id.item_history_lock)).getDrawable()).getCreatedFromResId());
        }
    }

    // job 2: a row shows that scan's devices; a device opens read-only details
    @Test
    public void rowOpensScanDevicesReadOnly() throws Exception {
        Activity h = openHistory(main());
        row(list(h, R.id.history_rlistview), 0).performClick();
        Activity d = startActivity(shadowOf(h).getNextStartedActivity());
        assertEquals("HomeWiFi", text(d, R.id.base_back_toolbar_title));
        RecyclerView r = list(d, R.id.history_detail_rlistview);
        assertEquals(hist().get(0).list.size(), r.getAdapter().getItemCount());
        View v = null;
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            v = "127.0.0.3".equals(text(row(r, i), R.id.item_device_ip)) ? row(r, i) : v;
        }
        v.performClick();
        Activity dd = startActivity(shadowOf(d).getNextStartedActivity());
        assertEquals("127.0.0.3", text(dd, R.id.device_ip));
        assertEquals(View.GONE, dd.findViewById(R.id.activity_devices_detail_device_edit).getVisibility());
        assertEquals(View.GONE, dd.findViewById(R.id.go_to_route).getVisibility());
    }

    // job 3: no history gives an empty list; clear all asks, "No" keeps, "Yes" empties and closes
    @Test
    public void clearAllAsksThenEmpties() throws Exception {
        assertEquals(0, list(Robolectric.buildActivity(HistoryActivity.class).setup().get(), R.id.history_rlistview).getAdapter().getItemCount());
        Activity m = main();
        Activity h = openHistory(m);
        AlertDialog d = confirm(h);
        assertEquals(h.getString(R.string.clear_all), text(d.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(h.getString(R.string.dialog_clear), text(d.getWindow().getDecorView(), android.R.id.message));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        d = confirm(h);
        Thread.sleep(500);
        assertFalse(h.isFinishing());
        assertEquals(1, size());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> size() == 0);
        assertTrue(h.isFinishing());
        assertEquals(0, size());
        assertEquals(0, list(openHistory(m), R.id.history_rlistview).getAdapter().getItemCount());
    }

    private Activity main() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        Activity m = AppStart.launchMain();
        idleUntil(() -> size() == 1);
        return m;
    }

    private Activity openHistory(Activity m) throws Exception {
        ((NavigationView) m.findViewById(R.id.main_navigationview)).getMenu().performIdentifierAction(R.id.menu_history, 0);
        return startActivity(shadowOf(m).getNextStartedActivity());
    }

    private AlertDialog confirm(Activity h) {
        h.findViewById(R.id.iv_delete_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static RecyclerView list(Activity a, int id) throws Exception {
        RecyclerView r = (RecyclerView) a.findViewById(id);
        idleUntil(() -> r.getAdapter() != null);
        return r;
    }

    private static View row(RecyclerView r, int i) {
        RecyclerView.ViewHolder h = r.getAdapter().createViewHolder(r, 0);
        r.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private ArrayList<HistoryBean> hist() {
        try {
            return (ArrayList<HistoryBean>) PrefsUtils.readObject(app, "history");
        } catch (Exception e) {
            return null;
        }
    }

    private int size() {
        ArrayList<HistoryBean> l = hist();
        return l == null ? -1 : l.size();
    }

    private static String text(Object o, int id) {
        View v = o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
