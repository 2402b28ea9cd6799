/*
 * Keeps running byte totals for media traffic, both overall and over mobile data, under their own
 * keys through the Util share-pref helpers, each read back as 0 when nothing is stored.
 * calculateTotalWhenExitPage adds the difference between two TrafficData snapshots to the stored
 * totals. Mobile usage works in segments: setMobileStart records the counters when a segment
 * opens, and calculateMobile (also reached through calculateMobileTotalWhenExitPage) adds the
 * growth since then to the mobile totals and zeroes the start. TrafficStatsManager reads these
 * totals and may clear them.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.util.Log;

import com.jaltero.util.Util;

public class TrafficMediaUtil {
    /**
     * The key strings differ from the ones TrafficUtil uses, so media figures never overwrite the
     * non-media figures stored beside them.
     */
    private static String MobileMediaStartRx = "MobileMediaStartRx";
    private static String MobileMediaStartTx = "MobileMediaStartTx";
    private static String MobileMediaTotalTx = "MobileMediaTotalTx";
    private static String MobileMediaTotalRx = "MobileMediaTotalRx";
    private static String MediaTotalTx = "MediaTotalTx";
    private static String MediaTotalRx = "MediaTotalRx";
    static String tag = "TrafficMediaUtil";

    public static void setMobileStartRx(Context context, long rxdata) {
        Util.setSharePreParam(context, MobileMediaStartRx, rxdata);
    }

    public static long getMobileStartRx(Context context) {
        return Util.getSharePreParam(context, MobileMediaStartRx, 0L);
    }

    public static void setMobileStartTx(Context context, long txdata) {
        Util.setSharePreParam(context, MobileMediaStartTx, txdata);
    }

    public static long getMobileStartTx(Context context) {
        return Util.getSharePreParam(context, MobileMediaStartTx, 0L);
    }

    public static long getMobileTotalRx(Context context) {
        return Util.getSharePreParam(context, MobileMediaTotalRx, 0L);
    }

    public static void setMobileTotalRx(Context context, long l) {
        Util.setSharePreParam(context, MobileMediaTotalRx, l);
    }

    public static long getMobileTotalTx(Context context) {
        return Util.getSharePreParam(context, MobileMediaTotalTx, 0L);
    }

    public static void setMobileTotalTx(Context context, long l) {
        Util.setSharePreParam(context, MobileMediaTotalTx, l);
    }

    /**
     * Only the accumulated mobile totals are zeroed; an open segment start is left in place.
     */
    public static void clearMobileTotal(Context context) {
        setMobileTotalRx(context, 0L);
        setMobileTotalTx(context, 0L);
    }

    public static void clearMobileStart(Context context) {
        setMobileStartRx(context, 0L);
        setMobileStartTx(context, 0L);
    }

    public static void setTotalTx(Context context, long txdata) {
        Util.setSharePreParam(context, MediaTotalTx, txdata);
    }

    public static void setTotalRx(Context context, long rxdata) {
        Util.setSharePreParam(context, MediaTotalRx, rxdata);
    }

    public static long getTotalTx(Context context) {
        return Util.getSharePreParam(context, MediaTotalTx, 0L);
    }

    public static long getTotalRx(Context context) {
        return Util.getSharePreParam(context, MediaTotalRx, 0L);
    }

    /**
     * Closes a mobile segment by adding the counter growth since the recorded start to the stored
     * totals, then zeroing the start. Example: start rx 500, current rx 1,700, stored total rx 300
     * gives a new total of 300 + (1,700 − 500) = 1,500. If no start was recorded, the start reads
     * as 0 and the whole current counter value is added.
     */
    public static void calculateMobile(Context context, long txdata, long rxdata) {
        long rxdata_start = getMobileStartRx(context);
        long txdata_start = getMobileStartTx(context);
        long add_mobile_txdata = txdata - txdata_start;
        long add_mobile_rxdata = rxdata - rxdata_start;
        long rxdata_mobile = getMobileTotalRx(context);
        long txdata_mobile = getMobileTotalTx(context);
        long new_rxdata_mobile = rxdata_mobile + add_mobile_rxdata;
        long new_txdata_mobile = txdata_mobile + add_mobile_txdata;
        Log.d(tag, "    rxdata_mobile:" + new_rxdata_mobile + "\n");
        Log.d(tag, "   txdata_mobile:" + new_txdata_mobile + "\n");
        setMobileTotalRx(context, new_rxdata_mobile);
        setMobileTotalTx(context, new_txdata_mobile);
        // Zeroing the start closes the segment, so a repeated call cannot add the same growth
        // twice against the old start.
        clearMobileStart(context);
    }

    /**
     * Adds stop minus start for each direction to the stored media totals. Example: start rx 100,
     * stop rx 400, stored total rx 50 gives 350. Neither snapshot may be null.
     */
    public static void calculateTotalWhenExitPage(Context context, TrafficData trafficDataStart, TrafficData trafficDataStop) {
        Log.d(tag, "   trafficDataStart rx:" + trafficDataStart.getRxdata() + "\n");
        Log.d(tag, "   trafficDataStart tx:" + trafficDataStart.getTxdata() + "\n");
        Log.d(tag, "   trafficDataStop rx:" + trafficDataStop.getRxdata() + "\n");
        Log.d(tag, "   trafficDataStop tx:" + trafficDataStop.getTxdata() + "\n");
        long rxdata_start = trafficDataStart.getRxdata();
        long txdata_start = trafficDataStart.getTxdata();
        long rxdata_stop = trafficDataStop.getRxdata();
        long txdata_stop = trafficDataStop.getTxdata();
        long add_rxdata = rxdata_stop - rxdata_start;
        long add_txdata = txdata_stop - txdata_start;
        long rx_data = add_rxdata + getTotalRx(context);
        long tx_data = add_txdata + getTotalTx(context);
        setTotalRx(context, rx_data);
        setTotalTx(context, tx_data);
        // These log lines read the values back, so they show what was stored.
        Log.d(tag, "rx_data: " + getTotalRx(context) + "\n");
        Log.d(tag, "tx_data: " + getTotalTx(context) + "\n");
    }

    /**
     * Closes the mobile segment at the stop snapshot; a segment should have been opened with
     * setMobileStart beforehand, or the full counter value is counted.
     */
    public static void calculateMobileTotalWhenExitPage(Context context, TrafficData trafficDataStop) {
        calculateMobile(context, trafficDataStop.getTxdata(), trafficDataStop.getRxdata());
    }

    public static void clearTotal(Context context) {
        setTotalRx(context, 0L);
        setTotalTx(context, 0L);
    }

    /**
     * The parameters come in tx, rx order, the reverse of the order in which they are stored.
     */
    public static void setMobileStart(Context context, long txdata, long rxdata) {
        setMobileStartRx(context, rxdata);
        setMobileStartTx(context, txdata);
    }
}
