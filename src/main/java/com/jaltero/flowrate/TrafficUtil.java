/*
 * Keeps the non-media traffic state through the Util share-pref helpers, under string keys. That
 * state is the mobile segment starts, the accumulated mobile totals, a baseline counter snapshot,
 * the total saved at shutdown, the last network type, and Install and ShutDown flags. Getters
 * return 0, false or -1 when nothing is stored. calculateMobile settles a mobile segment into the
 * mobile totals, and calculateTotal saves counters minus baseline as the shutdown total and zeroes
 * the baseline. TrafficStatsManager and TrafficStatsReceiver drive these methods and share the
 * stored state.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.util.Log;

import com.jaltero.util.Util;

public class TrafficUtil {
    static String tag = "TrafficUtil";
    /**
     * The key names do not overlap with TrafficMediaUtil's, so the media state and this state are
     * stored separately.
     */
    private static String MobileStartRx = "MobileStartRx";
    private static String MobileStartTx = "MobileStartTx";
    private static String ShutDown = "ShutDown";
    private static String Install = "Install";
    private static String PreType = "PreType";
    private static String MobileTotalTx = "MobileTotalTx";
    private static String MobileTotalRx = "MobileTotalRx";
    private static String PreTrafficTx = "PreTrafficTx";
    private static String PreTrafficRx = "PreTrafficRx";
    private static String TotalTx = "TotalTx";
    private static String TotalRx = "TotalRx";

    public static void setMobileStartRx(Context context, long rxdata) {
        Util.setSharePreParam(context, MobileStartRx, rxdata);
    }

    public static long getMobileStartRx(Context context) {
        return Util.getSharePreParam(context, MobileStartRx, 0L);
    }

    public static void setMobileStartTx(Context context, long txdata) {
        Util.setSharePreParam(context, MobileStartTx, txdata);
    }

    public static long getMobileStartTx(Context context) {
        return Util.getSharePreParam(context, MobileStartTx, 0L);
    }

    public static void setInstall(Context context, boolean flag) {
        Util.setSharePreParam(context, Install, flag);
    }

    public static boolean getInstall(Context context) {
        // A false default means the first read after install reports that no install has been
        // recorded.
        return Util.getSharePreParam(context, Install, false);
    }

    public static void setShutDown(Context context, boolean flag) {
        Util.setSharePreParam(context, ShutDown, flag);
    }

    public static boolean getShutDown(Context context) {
        return Util.getSharePreParam(context, ShutDown, false);
    }

    public static void setPreType(Context context, int type) {
        Util.setSharePreParam(context, PreType, type);
    }

    /**
     * -1 is the default when no type is stored, and clearLocal also writes -1.
     */
    public static int getPreType(Context context) {
        return Util.getSharePreParam(context, PreType, -1);
    }

    public static long getMobileTotalRx(Context context) {
        return Util.getSharePreParam(context, MobileTotalRx, 0L);
    }

    public static void setMobileTotalRx(Context context, long l) {
        Util.setSharePreParam(context, MobileTotalRx, l);
    }

    public static long getMobileTotalTx(Context context) {
        return Util.getSharePreParam(context, MobileTotalTx, 0L);
    }

    public static void setMobileTotalTx(Context context, long l) {
        Util.setSharePreParam(context, MobileTotalTx, l);
    }

    public static void clearMobileTotal(Context context) {
        setMobileTotalRx(context, 0L);
        setMobileTotalTx(context, 0L);
    }

    public static void clearMobileStart(Context context) {
        setMobileStartRx(context, 0L);
        setMobileStartTx(context, 0L);
    }

    public static void clearPreTrafficData(Context context) {
        setPreTrafficDataTx(context, 0L);
        setPreTrafficDataRx(context, 0L);
    }

    public static void setPreTrafficDataTx(Context context, long txdata) {
        Util.setSharePreParam(context, PreTrafficTx, txdata);
    }

    public static void setPreTrafficDataRx(Context context, long rxdata) {
        Util.setSharePreParam(context, PreTrafficRx, rxdata);
    }

    public static long getPreTrafficDataTx(Context context) {
        return Util.getSharePreParam(context, PreTrafficTx, 0L);
    }

    public static long getPreTrafficDataRx(Context context) {
        return Util.getSharePreParam(context, PreTrafficRx, 0L);
    }

    public static void setTotalTx(Context context, long txdata) {
        Util.setSharePreParam(context, TotalTx, txdata);
    }

    public static void setTotalRx(Context context, long rxdata) {
        Util.setSharePreParam(context, TotalRx, rxdata);
    }

    public static long getTotalTx(Context context) {
        return Util.getSharePreParam(context, TotalTx, 0L);
    }

    public static long getTotalRx(Context context) {
        return Util.getSharePreParam(context, TotalRx, 0L);
    }

    /**
     * Closes a mobile segment by adding the counter growth since the start to the mobile totals
     * and then zeroing the start. Example: start tx 200, current tx 900, stored total tx 1,000
     * gives 1,700. If the start is unset (0), the whole counter value is added.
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
        clearMobileStart(context);
    }

    /**
     * The saved total is overwritten, not added to. Example: rx counter 9,000, baseline 1,000
     * gives TotalRx 8,000, and the baseline is then zeroed. Counters that start again from zero
     * after a reboot are then measured against a baseline of 0.
     */
    public static void calculateTotal(Context context, long txdata, long rxdata) {
        long rxdata_pre = getPreTrafficDataRx(context);
        long txdata_pre = getPreTrafficDataTx(context);
        long rxdata_total = rxdata - rxdata_pre;
        long txdata_total = txdata - txdata_pre;
        setTotalRx(context, rxdata_total);
        setTotalTx(context, txdata_total);
        clearPreTrafficData(context);
    }

    public static void setMobileStart(Context context, long txdata, long rxdata) {
        setMobileStartRx(context, rxdata);
        setMobileStartTx(context, txdata);
    }

    /**
     * Unpacks the snapshot in tx, rx order to match the overload below; data must not be null.
     */
    public static void setPreTrafficData(Context context, TrafficData data) {
        setPreTrafficData(context, data.getTxdata(), data.getRxdata());
    }

    /**
     * The parameters come in tx, rx order; callers passing rx first store the two values under
     * each other's keys.
     */
    public static void setPreTrafficData(Context context, long txdata, long rxdata) {
        setPreTrafficDataRx(context, rxdata);
        setPreTrafficDataTx(context, txdata);
    }
}
