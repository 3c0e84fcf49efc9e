/*
 * Finds hosts on the current Wi-Fi subnet using one 32-thread pool. scan runs doScan on a new
 * thread and then always posts onScanFinished to the main looper, even after an early return or an
 * exception; onProgress and onHostFound are called from that worker thread. Hosts are collected by
 * probing every address and reading the ARP table. Each one is then detailed with its MAC,
 * reverse-resolved name, vendor from the oui.txt asset and an SMB check.
 */
package com.pridatra.networkdiscovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pridatra.networkdiscovery.utils.OS_TYPE;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostScanner {
    /**
     * Caps the number of probes: a /16 subnet has 65534 host addresses, but only the 1024 just
     * above the network address are tried.
     */
    private static final int MAX_PROBES = 1024;

    public void scan(final Context context, final HostScanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doScan(context, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanFinished();
                    }
                });
            }
        }).start();
    }

    private void doScan(Context context, HostScanListener listener) throws Exception {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        // Without a lease or an own address nothing is scanned, and onScanFinished still follows.
        if (dhcp == null || dhcp.ipAddress == 0) {
            return;
        }
        // DhcpInfo holds addresses little-endian
        final int own = Integer.reverseBytes(dhcp.ipAddress);
        final int gateway = Integer.reverseBytes(dhcp.gateway);
        int mask = dhcp.netmask == 0 ? 0xFFFFFF00 : Integer.reverseBytes(dhcp.netmask);
        int net = own & mask;
        // A missing netmask counts as /24. Network and broadcast addresses are excluded: for /24,
        // ~mask is 255, so 254 probes cover net+1 to net+254.
        int count = Math.min(~mask - 1, MAX_PROBES);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        String ownMac = wifiInfo == null ? null : wifiInfo.getMacAddress();
        final Map<String, String> ouis = readOuis(context);

        ExecutorService pool = Executors.newFixedThreadPool(32);
        try {
            CompletionService<Integer> probes = new ExecutorCompletionService<>(pool);
            for (int i = 1; i <= count; i++) {
                final int address = net + i;
                probes.submit(new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        return isReachable(address) ? address : null;
                    }
                });
            }
            Set<Integer> hosts = new HashSet<>();
            // The own address is always reported, even if its own probe fails.
            hosts.add(own);
            for (int i = 1; i <= count; i++) {
                // take returns probes in completion order, so progress counts finished probes: the
                // 127th of 254 reports 50.
                Integer address = probes.take().get();
                if (address != null) {
                    hosts.add(address);
                }
                listener.onProgress(i * 100 / count);
            }
            // the probes fill the ARP table, so it is read after them
            Map<Integer, String> arp = readArp();
            for (int address : arp.keySet()) {
                // Keeps the in-subnet ARP entries other than the network and broadcast addresses.
                if ((address & mask) == net && address != net && address != (net | ~mask)) {
                    hosts.add(address);
                }
            }

            CompletionService<HostInfo> details = new ExecutorCompletionService<>(pool);
            for (final int address : hosts) {
                // The own MAC comes from WifiInfo; every other MAC comes from the ARP table and is
                // null when there is no complete entry for it.
                final String mac = address == own ? ownMac : arp.get(address);
                details.submit(new Callable<HostInfo>() {
                    @Override
                    public HostInfo call() throws Exception {
                        InetAddress inet = toInet(address);
                        HostInfo host = new HostInfo();
                        host.ipAddress = inet.getHostAddress();
                        host.hardwareAddress = mac;
                        host.hostName = inet.getCanonicalHostName();
                        // The vendor key is the first eight characters, upper-cased to match the
                        // readOuis keys; short or missing MACs get Unknown.
                        String vendor = mac == null || mac.length() < 8 ? null : ouis.get(mac.substring(0, 8).toUpperCase(Locale.US));
                        host.vendor = vendor == null ? "Unknown" : vendor;
                        host.isGateWay = address == gateway;
                        host.isMine = address == own;
                        host.os = acceptsSmb(inet) ? OS_TYPE.WINDOWS : null;
                        return host;
                    }
                });
            }
            // One result is taken per host. If a detail task threw, get rethrows, the remaining
            // hosts go unreported and the pool is shut down.
            for (int i = 0; i < hosts.size(); i++) {
                listener.onHostFound(details.take().get());
            }
        } finally {
            pool.shutdownNow();
        }
    }

    private static InetAddress toInet(int address) throws UnknownHostException {
        // ByteBuffer is big-endian, so 0x0A000001 gives the octets 10.0.0.1.
        return InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(address).array());
    }

    private static boolean isReachable(int address) {
        try {
            return toInet(address).isReachable(500);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean acceptsSmb(InetAddress inet) {
        try (Socket socket = new Socket()) {
            // Windows is inferred only from TCP port 445 accepting a connection within 300 ms.
            socket.connect(new InetSocketAddress(inet, 445), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // IP -> MAC of the complete entries of the ARP table
    private static Map<Integer, String> readArp() {
        Map<Integer, String> arp = new HashMap<>();
        // The system property hostscanner.arp can point the reader at another file with the same
        // layout.
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("hostscanner.arp", "/proc/net/arp")))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                // Column 3 is the MAC; all zeros marks an incomplete entry.
                if (cols.length >= 4 && !"00:00:00:00:00:00".equals(cols[3])) {
                    // Packs the IP big-endian, the same order toInet unpacks. A line that fails to
                    // parse ends the reading but keeps the entries already read.
                    arp.put(ByteBuffer.wrap(InetAddress.getByName(cols[0]).getAddress()).getInt(), cols[3].toLowerCase(Locale.US));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arp;
    }

    // "AC:DE:48 Vendor" lines keyed by the upper-case prefix
    private static Map<String, String> readOuis(Context context) {
        Map<String, String> ouis = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("oui.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Characters 0 to 7 are the prefix and the vendor name starts at 9; shorter lines
                // are skipped, and a missing asset leaves every vendor Unknown.
                if (line.length() > 9) {
                    ouis.put(line.substring(0, 8).toUpperCase(Locale.US), line.substring(9).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ouis;
    }
}
