/*
 * Robolectric tests for scan history. Each launch of the main screen saves one HistoryBean scan,
 * and the tests read that list back through AppStart.read("history"). The tests open History from
 * the navigation drawer, then check its rows, the per-scan device list and the read-only device
 * detail. They also test clearing everything through the confirmation dialog. The helpers wait
 * until the saved list reaches a given size, because saving happens in the background.
 */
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
import static com.pridatra.wifiguard.AppStart.read;
import static com.pridatra.wifiguard.AppStart.row;
import static com.pridatra.wifiguard.AppStart.startActivity;
import static com.pridatra.wifiguard.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Used to reach the WifiManager shadow, so the test can feed it the scan results for the
     * second network.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // job 1: the drawer's History lists both scans newest first with name, time, counts and lock
    @Test
    public void drawerListsScansNewestFirst() throws Exception {
        Activity main = main();
        AppStart.setWifi("Office", "02:00:00:00:00:bb", "127.0.0.1");
        // The Office scan result lists only "[ESS]" as capabilities, and its row is expected to
        // show the unlocked icon.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:bb", "[ESS]", 2437, -50)));
        main.findViewById(R.id.btn_rescan).performClick();
        // The rescan adds a second saved scan; the list is opened only after both are stored.
        idleUntil(() -> historySize() == 2);
        RecyclerView scans = list(openHistory(main), R.id.history_rlistview);
        assertEquals(2, scans.getAdapter().getItemCount());
        String deviceCount = text(main, R.id.tv_devices_count);
        String[] wifiNames = {"Office", "HomeWiFi"};
        int[] lockIcons = {R.drawable.wifi_title_icon_unlcok, R.drawable.wifi_title_icon_lcok};
        // Saved scans are in the same order as the rows, newest first, so index i gives the time
        // that row i should show.
        ArrayList<HistoryBean> saved = read("history");
        for (int i = 0; i < 2; i++) {
            View scan = row(scans, i);
            assertEquals(wifiNames[i], text(scan, R.id.item_history_wifi_name));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.get(i).time), text(scan, R.id.item_history_time));
            assertEquals("Devices: " + deviceCount, text(scan, R.id.item_history_devices));
            // The unknown count is expected to be the device total minus 2; for example, a total
            // of 5 shows "Unknown: 3".
            assertEquals("Unknown: " + (Integer.parseInt(deviceCount) - 2), text(scan, R.id.item_history_unknown));
            assertEquals(lockIcons[i], shadowOf(((ImageView) scan.findViewById(R.id.item_history_lock)).getDrawable()).getCreatedFromResId());
        }
    }

    // job 2: a row shows that scan's devices; a device opens read-only details
    @Test
    public void rowOpensScanDevicesReadOnly() throws Exception {
        Activity history = openHistory(main());
        row(list(history, R.id.history_rlistview), 0).performClick();
        Activity scanDetail = startActivity(shadowOf(history).getNextStartedActivity());
        assertEquals("HomeWiFi", text(scanDetail, R.id.base_back_toolbar_title));
        RecyclerView devices = list(scanDetail, R.id.history_detail_rlistview);
        ArrayList<HistoryBean> saved = read("history");
        // Row 0 is the only scan, so the detail screen must list exactly the devices saved with
        // it.
        assertEquals(saved.get(0).list.size(), devices.getAdapter().getItemCount());
        View device = null;
        for (int i = 0; i < devices.getAdapter().getItemCount(); i++) {
            device = "127.0.0.3".equals(text(row(devices, i), R.id.item_device_ip)) ? row(devices, i) : device;
        }
        device.performClick();
        Activity deviceDetail = startActivity(shadowOf(scanDetail).getNextStartedActivity());
        assertEquals("127.0.0.3", text(deviceDetail, R.id.device_ip));
        // Opened from history, the detail screen hides both rename and the router button.
        assertEquals(View.GONE, deviceDetail.findViewById(R.id.activity_devices_detail_device_edit).getVisibility());
        assertEquals(View.GONE, deviceDetail.findViewById(R.id.go_to_route).getVisibility());
    }

    // job 3: no history gives an empty list; clear all asks, "No" keeps, "Yes" empties and closes
    @Test
    public void clearAllAsksThenEmpties() throws Exception {
        // This runs before any main launch, so a History screen started with no saved scans shows
        // an empty list.
        assertEquals(0, list(Robolectric.buildActivity(HistoryActivity.class).setup().get(), R.id.history_rlistview).getAdapter().getItemCount());
        Activity main = main();
        Activity history = openHistory(main);
        AlertDialog dialog = confirm(history);
        assertEquals(history.getString(R.string.clear_all), text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(history.getString(R.string.dialog_clear), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // "No" dismisses the dialog. The confirm call after it opens a new dialog, which the later
        // "Yes" click uses.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog = confirm(history);
        // The pause gives any delete started by "No" time to show up before the test checks that
        // one scan is still saved.
        Thread.sleep(500);
        assertFalse(history.isFinishing());
        assertEquals(1, historySize());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "Yes" clears in the background; after that the screen must be finishing and a reopened
        // History must be empty.
        idleUntil(() -> historySize() == 0);
        assertTrue(history.isFinishing());
        assertEquals(0, historySize());
        assertEquals(0, list(openHistory(main), R.id.history_rlistview).getAdapter().getItemCount());
    }

    private Activity main() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        Activity main = AppStart.launchMain();
        // main() returns only once the first scan has been saved, so every test starts with
        // exactly one history entry.
        idleUntil(() -> historySize() == 1);
        return main;
    }

    private Activity openHistory(Activity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.main_navigationview)).getMenu().performIdentifierAction(R.id.menu_history, 0);
        return startActivity(shadowOf(main).getNextStartedActivity());
    }

    private AlertDialog confirm(Activity history) {
        history.findViewById(R.id.iv_delete_all).performClick();
        // Idling the main looper lets the dialog show before the test fetches it as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static RecyclerView list(Activity activity, int id) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The helper waits until an adapter is attached, because callers count and fetch rows
        // through it.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private int historySize() {
        ArrayList<HistoryBean> history = read("history");
        // -1 marks that nothing is stored under "history", which is different from a stored empty
        // list (0) after clearing.
        return history == null ? -1 : history.size();
    }
}
