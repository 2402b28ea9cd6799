/*
 * Runs app startup and a few shared helpers. init reads the previous and current IMSI, each cached
 * in Config or else taken from TelephonyManager, then calls getSystemSerialId. That method
 * requests a serial id if none is stored, or records an IMSI change. Either way it fires a
 * current-time request, whose callback chains into user login and stores the ids and URLs from the
 * reply. The InitOverListenner is notified in the same call, right after these requests are
 * issued. postFlow separately reports mobile and WLAN traffic, and createDialog builds a
 * bottom-anchored popup.
 */
package com.jaltero.mobilenews;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jaltero.flowrate.TrafficData;
import com.jaltero.flowrate.TrafficStatsManager;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.open.UpdateManager;
import com.jaltero.setting.Config;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.common.PopupDialog;

import java.util.List;
import java.util.Map;

public class Start {
	public static String RECEIVED_MESSAGE = "received_message";

	Context context;
	/**
	 * Callback fired by getSystemSerialId once the startup requests have been issued; it does not
	 * receive any reply data.
	 */
	public interface InitOverListenner{
		void setInitOver();
	};
	Message msg;
	InitOverListenner initOverListenner;
	
	/**
	 * Creates a fresh UpdateManager and stores it in the static field, replacing whatever an
	 * earlier Start instance stored there.
	 */
	public Start(Context context, Message msg){
		this.context = context;
		this.msg = msg;
		updateManager = new UpdateManager(context);
	}
	
	/**
	 * Keeps the caller's UpdateManager in the static field, which every Start instance shares.
	 */
	public Start(Context context, Message msg, UpdateManager updateManager){
		this.context = context;
		this.msg = msg;
		Start.updateManager = updateManager;
	}
	
	public void init(InitOverListenner initOverListenner){
		// Must be stored before getSystemSerialId runs, because that method reads it to signal the
		// end of startup.
		this.initOverListenner = initOverListenner;
		String pre = getUserPhoneIMSI(context, Config.TYPE_PRE);
		String current = getUserPhoneIMSI(context, Config.TYPE_CURRENT);
		getSystemSerialId(pre, current);
	}
	
	public static String getUserPhoneIMSI(Context context, int flag){
		Log.d("Start", "getUserPhoneIMSI ");
		String imsi=Config.getPhoneIMSI(context, flag);
		// The system is queried only when the cached value for this slot is blank; a blank result
		// is not cached, so the next call queries again.
		if (StringUtil.isBlank(imsi)){
			Log.d("Start", "getUserPhoneIMSI Util.isBlank(imsi)");
			TelephonyManager tm= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi=tm.getSubscriberId();
			if(!StringUtil.isBlank(imsi)){
				Config.setPhoneIMSI(context, imsi, flag);
			}
		}
		Log.d("Start", "getUserPhoneIMSI imsi= "+imsi);
		return imsi;
	}
	
	/**
	 * Returns the serial id read before any request; when it was blank, the return stays blank
	 * even if the callback stores one later.
	 */
	public String getSystemSerialId(String pre, String current){
		Log.d("Start", "getSystemSerialId ");
		String serialId=XmlKey.getSerialId(context);
		if (StringUtil.isBlank(serialId)){
			Log.d("Start", "getSystemSerialId Util.isBlank(serialId)");
			Interface itf=Interface.getInstance();
			itf.doGetSystemSerial(context, new Interface.DataCallBack() {
				public void data(int returnCode, String xml, List<Map<String, Object>> list, boolean isLastPage) {
					 if(returnCode==0){
						 // Only the first row of the reply is read.
						 Map<String,Object> map=list.get(0);
						 
						 String regNumber = (String) map.get(XmlKey.REGNUMBER);
						 XmlKey.setPhoneNumber(context, regNumber);
						 
						 String serialId=(String) map.get(XmlKey.SERIALID);
						 XmlKey.setSerialId(context, serialId);
					 }
				}
			});
		}else if(pre!=null && !pre.equals(current)){
			// The IMSI changed since the last stored value, so current becomes the new previous
			// value for the next comparison; a null previous value skips this.
			Config.setPhoneIMSI(context, current, Config.TYPE_PRE);
		}
		// Runs on every path, so login is attempted whether or not a serial id was already stored.
		makeGetCurrentTime(context);
		
		if(initOverListenner!=null){
			Log.d("Start", "pre.equals(current) initOverListenner.setInitOver()");
			initOverListenner.setInitOver();
		}
		return serialId;
	}

	static UpdateManager updateManager;
	
	public static void makeGetCurrentTime(final Context context){
		Log.d("Start", "makeGetCurrentTime");
		Interface itf=Interface.getInstance();
		
		itf.doGetCurrentTime(context, new Interface.DataCallBack1() {
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists,	boolean isLastPage) {
				if(returnCode==0){
					if(lists.size()>0){
						List<Map<String,Object>> list0=lists.get(0);
						Map<String,Object> smap0 = list0.get(0);
						String time=(String) smap0.get(XmlKey.TIME);
						
						// The server time string is handed straight to login, which parses it.
						makeUserLogIn(context, time);
					}
				}
			}
		});
	}
	/**
	 * 用户登录
	 * @param context
	 * @param time
	 */
	public static void makeUserLogIn(final Context context,String time){
		Log.d("Start", "makeUserLogIn");
		 Interface itf=Interface.getInstance();
		 // time must be a decimal long string such as "1400000000000"; Long.parseLong throws
		 // NumberFormatException otherwise.
		 itf.doGetUserLogIn(context, Long.parseLong(time), new Interface.DataCallBack1() {
				public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists,	boolean isLastPage) {
					if(returnCode==0){
						Log.d("Start", "lists" + lists);
						if(lists.size()>0){
							List<Map<String,Object>> list0=lists.get(0);
							Map<String,Object> smap0 = list0.get(0);
							// userId is saved only when status is "1"; the URLs and system id
							// below are saved whatever the status.
							if(smap0.get(XmlKey.STATUS).equals("1")){
								XmlKey.setUserId(context, (String) smap0.get(XmlKey.USERID));
							}		
							// 保存后台返回的接口地址
							XmlKey.setMicroNewsUrl(context, (String) smap0.get(XmlKey.MICRONEWSURL));
							XmlKey.setSystemID(context, (String) smap0.get(XmlKey.SYSTEM_ID));
							XmlKey.setPushUrl(context, (String) smap0.get(XmlKey.PUSH_URL));
						}
					}
				}
		 });
	 }
	 
	
	 /**
	  * <p>解决dialog窗口不顶满全屏</p>
	  */
	 public PopupDialog createDialog(int layout_id){
		 PopupDialog dialog = new PopupDialog(context, R.style.popup_subscribe, layout_id);
		 Window window = dialog.getWindow();
		 WindowManager.LayoutParams lp = window.getAttributes();
		 	// With BOTTOM gravity, lp.y offsets the window upward from the bottom edge, here by
		 	// 60dp.
		 	window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		 	lp.y = DimentionUtil.dp2px(context, 60);
		    // Width is 80% of the screen width, e.g. 1080px gives 864px.
		    lp.width = (int) (DimentionUtil.getScreenWidthPx(context) * 0.80);
		    window.setAttributes(lp);
 			dialog.setCanceledOnTouchOutside(false);
 		return dialog;
	 }
	
	 @SuppressWarnings("unchecked")
	public static void postFlow(Context context){
		final TrafficStatsManager trafficStatsManager = new TrafficStatsManager(context);
		trafficStatsManager.readTrafficData();
		TrafficData trafficData_3g = trafficStatsManager.calculate3g();
		TrafficData trafficData_total = trafficStatsManager.calculateTotal();
		// Mobile traffic is received plus sent bytes, e.g. 300+200=500; with a total of
		// 1200+300=1500, wlanFlow is 1000.
		long mobileFlow = trafficData_3g.getRxdata() + trafficData_3g.getTxdata();
		long totaltrafficData = trafficData_total.getRxdata() + trafficData_total.getTxdata();
		long wlanFlow = totaltrafficData - mobileFlow;
		// Without a network the figures are computed but not sent, and the counters are kept.
		if(NetworkUtils.isNetworkAvailable(context)){
			Interface itf = Interface.getInstance();
			itf.doPostFlow(context, new Interface.DataCallBack1() {
				public void data(int returnCode, String xml, List<List<Map<String,Object>>> maps,boolean isLastPage) {
					if(returnCode==0){
						// remove(0) takes the first result list out of the reply, changing the
						// list passed to the callback.
						List<Map<String,Object>> list = maps.remove(0);
						Map<String,Object> map = list.get(0);
						// Counters are reset only when the server reports status "1".
						if(map.get(XmlKey.STATUS).equals("1")){
							Log.d("Start", "cleanAll");
							 //流量重置
							trafficStatsManager.cleanAll();
						}
					}
				}
			}, mobileFlow, wlanFlow);
		}
	}
}
