/*
 * Turns this app's per-uid TrafficStats counters into usage totals. readTrafficData takes a
 * snapshot in the chosen unit and caches it in trafficData; calculateTotal and calculate3g then
 * combine figures kept by TrafficUtil (non-media) with figures kept by TrafficMediaUtil (media).
 * The non-media total is the change from a stored baseline, plus the total saved at shutdown on
 * the first call after the ShutDown flag is cleared. The mobile total is built from start/settle
 * segments. The no-argument calculate methods and cleanAll read the cached snapshot, so
 * readTrafficData or setTrafficData must run first.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.Log;

import com.jaltero.netjudge.NetworkUtils;

public class TrafficStatsManager {
    public static final int MEDIA_PLAYER_UID = 1013;
    /**
     * UNIT_B is the default and leaves the counters in bytes; UNIT_K divides by 1024 and UNIT_M by
     * 1024 twice.
     */
    public static final int UNIT_B = 1;
    public static final int UNIT_K = 0;
    public static final int UNIT_M = 2;
    Context context;
    TrafficData trafficData;
    TrafficData trafficDataMedia;
    String tag = "TrafficStatsManager";
    /**
     * When true, the calculate methods reset their stored figures after reading them, so the next
     * call starts again from zero.
     */
    boolean flag_clean = false;
    int unit = UNIT_B;

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public TrafficStatsManager(Context context) {
        this.context = context;
    }

    public TrafficData getTrafficData() {
        return this.trafficData;
    }

    public void setTrafficData(TrafficData trafficData) {
        this.trafficData = trafficData;
    }

    /**
     * Returns null if the package manager cannot find this app's own package name.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo packageinfo = null;
        PackageManager packageManager = this.context.getPackageManager();
        try {
            packageinfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            return packageinfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return packageinfo;
        }
    }

    /**
     * Integer division truncates, so 1,572,864 bytes is 1,536 in UNIT_K and 1 in UNIT_M. If
     * package info cannot be read, the cached snapshot is returned unchanged, which is null if
     * none was ever set.
     */
    public TrafficData readTrafficData() {
        PackageInfo packageinfo = getPackageInfo();
        if (packageinfo != null) {
            int uid = packageinfo.applicationInfo.uid;
            long rxdata = TrafficStats.getUidRxBytes(uid);
            long txdata = TrafficStats.getUidTxBytes(uid);
            switch (this.unit) {
                case UNIT_K:
                    rxdata /= 1024;
                    txdata /= 1024;
                    break;
                case UNIT_M:
                    rxdata = (rxdata / 1024) / 1024;
                    txdata = (txdata / 1024) / 1024;
                    break;
            }
            this.trafficData = new TrafficData(rxdata, txdata);
        }
        return this.trafficData;
    }

    /**
     * The result is cached in trafficDataMedia, so the trafficData snapshot that the calculate
     * methods read is left untouched.
     */
    public TrafficData readTrafficData(int uid) {
        long rxdata = TrafficStats.getUidRxBytes(uid);
        long txdata = TrafficStats.getUidTxBytes(uid);
        switch (this.unit) {
            case UNIT_K:
                rxdata /= 1024;
                txdata /= 1024;
                break;
            case UNIT_M:
                rxdata = (rxdata / 1024) / 1024;
                txdata = (txdata / 1024) / 1024;
                break;
        }
        this.trafficDataMedia = new TrafficData(rxdata, txdata);
        return this.trafficDataMedia;
    }

    /**
     * Adds the media mobile totals to the non-media mobile totals for each direction.
     */
    public TrafficData calculate3g() {
        TrafficData traffic3gMedia = calculateMedia3g();
        TrafficData traffic3gOther = calculateOther3g();
        return new TrafficData(traffic3gOther.getRxdata() + traffic3gMedia.getRxdata(), traffic3gOther.getTxdata() + traffic3gMedia.getTxdata());
    }

    public TrafficData calculateOther3g() {
        TrafficData trafficData = getTrafficData();
        return calculateOther3g(trafficData.getTxdata(), trafficData.getRxdata());
    }

    /**
     * Any open segment is settled before a new one is started; doing it the other way round would
     * overwrite the start before its growth was added. The check needs both starts to be non-zero.
     * Only if the device is on a mobile network now does a new segment start at the current
     * counters.
     */
    private TrafficData calculateOther3g(long txdata, long rxdata) {
        if (TrafficUtil.getMobileStartRx(this.context) != 0 && TrafficUtil.getMobileStartTx(this.context) != 0) {
            Log.d(this.tag, "   上次的3g 网络流量未结算\n");
            TrafficUtil.calculateMobile(this.context, txdata, rxdata);
        }
        if (NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(this.context))) {
            TrafficUtil.setMobileStartRx(this.context, rxdata);
            TrafficUtil.setMobileStartTx(this.context, txdata);
        }
        // The totals are read after settlement but before any flag_clean reset, so the caller
        // still gets the figures that were just cleared.
        long rxdata_total_mobile = TrafficUtil.getMobileTotalRx(this.context);
        long txdata_total_mobile = TrafficUtil.getMobileTotalTx(this.context);
        Log.d(this.tag, "   rxdata_total_mobile:" + rxdata_total_mobile + "\n");
        Log.d(this.tag, "   txdata_total_mobile:" + txdata_total_mobile + "\n");
        if (this.flag_clean) {
            TrafficUtil.clearMobileTotal(this.context);
        }
        return new TrafficData(rxdata_total_mobile, txdata_total_mobile);
    }

    /**
     * Zeroes every stored total and moves the baseline to the cached snapshot, so the next
     * non-media total counts only traffic from this point on.
     */
    public void cleanAll() {
        TrafficUtil.clearMobileTotal(this.context);
        TrafficMediaUtil.clearTotal(this.context);
        TrafficMediaUtil.clearMobileTotal(this.context);
        TrafficUtil.setPreTrafficData(this.context, getTrafficData());
    }

    public TrafficData calculateTotal() {
        TrafficData traffic = calculateOtherTotal();
        TrafficData traffic_media = calculateMediaTotal();
        return new TrafficData(traffic.getRxdata() + traffic_media.getRxdata(), traffic.getTxdata() + traffic_media.getTxdata());
    }

    public TrafficData calculateOtherTotal() {
        TrafficData trafficData = getTrafficData();
        return calculateOtherTotal(trafficData.getTxdata(), trafficData.getRxdata());
    }

    /**
     * The first call after install treats the counters as 0, so that call reports 0 minus the
     * stored baseline. The result is the counters minus the baseline. While the ShutDown flag is
     * false, the total saved at the last shutdown is added once, and then the flag is set.
     * Example: baseline 0, rx counter 2,000 after reboot, saved TotalRx 10,000 gives 12,000.
     */
    private TrafficData calculateOtherTotal(long txdata, long rxdata) {
        boolean flagInstall = TrafficUtil.getInstall(this.context);
        if (!flagInstall) {
            TrafficUtil.setInstall(this.context, true);
            rxdata = 0;
            txdata = 0;
        }
        long rxdata_pre = TrafficUtil.getPreTrafficDataRx(this.context);
        long txdata_pre = TrafficUtil.getPreTrafficDataTx(this.context);
        long rxdata_total = rxdata - rxdata_pre;
        long txdata_total = txdata - txdata_pre;
        boolean flag = TrafficUtil.getShutDown(this.context);
        if (!flag) {
            Log.d(this.tag, "   开机 \n");
            TrafficUtil.setShutDown(this.context, true);
            rxdata_total += TrafficUtil.getTotalRx(this.context);
            txdata_total += TrafficUtil.getTotalTx(this.context);
            // The current network type is recorded so that TrafficStatsReceiver's next
            // connectivity event compares against it.
            TrafficUtil.setPreType(this.context, NetworkUtils.getNetWorkType(this.context));
        }
        Log.d(this.tag, "   rxdata_total:" + rxdata_total + "\n");
        Log.d(this.tag, "   txdata_total:" + txdata_total + "\n");
        if (this.flag_clean) {
            TrafficUtil.setPreTrafficData(this.context, rxdata, txdata);
        }
        return new TrafficData(rxdata_total, txdata_total);
    }

    /**
     * Returns the stored media totals and clears them when flag_clean is set.
     */
    private TrafficData calculateMediaTotal() {
        long rxdata_total = TrafficMediaUtil.getTotalRx(this.context);
        long txdata_total = TrafficMediaUtil.getTotalTx(this.context);
        Log.d(this.tag, "   media rxdata_total:" + rxdata_total + "\n");
        Log.d(this.tag, "   media txdata_total:" + txdata_total + "\n");
        if (this.flag_clean) {
            TrafficMediaUtil.clearTotal(this.context);
        }
        return new TrafficData(rxdata_total, txdata_total);
    }

    private TrafficData calculateMedia3g() {
        long rxdata_total_mobile = TrafficMediaUtil.getMobileTotalRx(this.context);
        long txdata_total_mobile = TrafficMediaUtil.getMobileTotalTx(this.context);
        Log.d(this.tag, "    media rxdata_total_mobile:" + rxdata_total_mobile + "\n");
        Log.d(this.tag, "   media  txdata_total_mobile:" + txdata_total_mobile + "\n");
        if (this.flag_clean) {
            TrafficMediaUtil.clearMobileTotal(this.context);
        }
        return new TrafficData(rxdata_total_mobile, txdata_total_mobile);
    }

    public interface TrafficForMediaInf {
        void onPause();

        void onResume();
    }
}
