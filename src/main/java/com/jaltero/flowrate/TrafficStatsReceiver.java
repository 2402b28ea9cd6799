/*
 * Handles two broadcasts. On shutdown, it settles any open mobile segment, saves the non-media
 * total as counters minus the stored baseline through TrafficUtil, and resets the flags that
 * TrafficStatsManager checks on the next calculation. On a connectivity change it compares the
 * network type with the stored PreType: it closes a mobile segment when the device leaves a mobile
 * type and opens one when it enters a mobile type. Counters are read fresh through a new
 * TrafficStatsManager, in bytes, on every event.
 */
package com.jaltero.flowrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltero.flowrate.database.DbData;
import com.jaltero.flowrate.database.DbTafficData;
import com.jaltero.netjudge.NetworkUtils;

public class TrafficStatsReceiver extends BroadcastReceiver {
    String tag = "TrafficStatsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equals("android.intent.action.ACTION_SHUTDOWN")) {
            shutdown(context);
        } else if (intentAction.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            netWorkChange(context);
        }
    }

    /**
     * Runs only when the type has changed. If both the old and the new type are mobile, both
     * branches run, closing the old segment and opening a new one. PreType is updated only when
     * one side is mobile, so a change between two non-mobile types leaves it as it was.
     */
    public void netWorkChange(Context context) {
        Log.d(this.tag, "netWorkChange>>>>>>>>>start");
        int pre_type = TrafficUtil.getPreType(context);
        int current_type = NetworkUtils.getNetWorkType(context);
        Log.d(this.tag, "currentType " + current_type + "preType " + pre_type);
        if (current_type != pre_type) {
            if (NetworkUtils.isMobileNet(pre_type)) {
                TrafficData data = readfromTrafficStats(context);
                TrafficUtil.calculateMobile(context, data.getTxdata(), data.getRxdata());
                TrafficUtil.setPreType(context, current_type);
            }
            if (NetworkUtils.isMobileNet(current_type)) {
                TrafficData data = readfromTrafficStats(context);
                TrafficUtil.setMobileStart(context, data.getTxdata(), data.getRxdata());
                TrafficUtil.setPreType(context, current_type);
                Log.d(this.tag, " 切入mobile模式   txdata＿MobileStart:" + data.getTxdata() + "\n");
                Log.d(this.tag, "切入mobile模式     rxdata＿MobileStart:" + data.getRxdata() + "\n");
            }
        }
    }

    /**
     * The mobile segment is settled before calculateTotal, and clearLocal runs last, so the next
     * calculateOtherTotal in TrafficStatsManager adds the saved total once.
     */
    public void shutdown(Context context) {
        Log.d(this.tag, "shutdown>>>>>>>>>start");
        TrafficData data = readfromTrafficStats(context);
        long txdata = data.getTxdata();
        long rxdata = data.getRxdata();
        int current_type = NetworkUtils.getNetWorkType(context);
        if (NetworkUtils.isMobileNet(current_type)) {
            TrafficUtil.calculateMobile(context, txdata, rxdata);
        }
        TrafficUtil.calculateTotal(context, txdata, rxdata);
        clearLocal(context);
    }

    /**
     * Uses a new manager with the default UNIT_B, so values are in bytes; the result is null if
     * this app's package info cannot be read.
     */
    public TrafficData readfromTrafficStats(Context context) {
        TrafficStatsManager trafficStatsManager = new TrafficStatsManager(context);
        trafficStatsManager.readTrafficData();
        return trafficStatsManager.getTrafficData();
    }

    /**
     * Stores each direction as a separate DbData row with the type_name_total name.
     */
    public void saveToCache(Context context, long txdata, long rxdata) {
        DbTafficData db = new DbTafficData(context);
        DbData rx_data = new DbData(rxdata, DbData.type_rx, DbData.type_name_total);
        DbData tx_data = new DbData(txdata, DbData.type_tx, DbData.type_name_total);
        db.insertNow(rx_data);
        db.insertNow(tx_data);
    }

    /**
     * Setting ShutDown to false causes the saved total to be added back after the next boot; -1
     * matches getPreType's default.
     */
    public void clearLocal(Context context) {
        TrafficUtil.setShutDown(context, false);
        TrafficUtil.setPreType(context, -1);
    }
}
