/*
 * Turns pushing on or off and keeps the stored setting, the two services and the server in
 * agreement. The stored flag from PushUtil decides whether PushService and AlarmSysService are
 * started or stopped. changePushState then reports the new status to the server, and if the server
 * reports failure, handlerError flips the flag, the services and the switch back.
 */
package com.jaltero.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jaltero.mobilenews.R;
import com.jaltero.net.Interface;

import java.util.List;
import java.util.Map;

public class PushState {
	Context context;
	Intent pushServiceIntent;
	Intent alarmSysServiceIntent;
	String PushState ="PushState";
	String tag =PushState;
	/**
	 * Status sent to the server: "1" for on and "0" for off, set before doNetWork runs.
	 */
	String pushStatus ="1";
	boolean isError =false;
	public PushState(Context context){
		this.context = context;
		pushServiceIntent = new Intent(
				context,
				PushService.class);
		alarmSysServiceIntent= new Intent(
				context,
				AlarmSysService.class);
	}
	
	public void setPushState(CompoundButton buttonView,boolean isChecked){
		PushUtil.setPush_state(context, isChecked);
		changePushState(buttonView);
	}
	
	public void changePushState(CompoundButton buttonView){
	
		if (isPushStopped()) {
			Log.d(tag,"stopPush");
			stopPush();
			pushStatus ="0";
		} else {
			Log.d(tag,"resumePush");
			resumePush();
			pushStatus ="1";
		}
		
		doNetWork(buttonView);
	}
	
	/**
	 * Does the same as changePushState without the server call, bringing the services in line with
	 * the stored flag.
	 */
	public void initPushState(){
		if (isPushStopped()) {
			Log.d(tag,"stopPush");
			stopPush();
			pushStatus ="0";
		} else {
			Log.d(tag,"resumePush");
			resumePush();
			pushStatus ="1";
		}
	}
	public void stopPush() {
		context.stopService(pushServiceIntent);
		context.stopService(alarmSysServiceIntent);
	}

	public void doNetWork(final CompoundButton buttonView) {
		
		Log.d(tag,"doNetWork");
		Interface itf = Interface.getInstance();
		itf.doGetPushStatusChange(context, new Interface.DataCallBack1() {
			@Override
			public void data(int result, String xml,
					List<List<Map<String, Object>>> allData, boolean isLastPage) {
				Log.d(tag,"doNetWork callback");
				if(result==0){
					List<Map<String,Object>> data =  allData.get(0);
					// A reply status of "0" counts as a rejected change, as does any non-zero
					// result code.
					if(((String) data.get(0).get("status")).equals("0")){
						handlerError(buttonView);
					}else{
						setError(false);
					}
				}else{
					handlerError(buttonView);
				}
				
			}
		}, pushStatus);
	}
	
	public void handlerError(CompoundButton buttonView){
		Log.d(tag,"doNetWork handlerError");
		
		setError(true);
		//恢复原状态
		if (isPushStopped()) {
			Toast.makeText(context, R.string.error_stop_push_failed, Toast.LENGTH_LONG)
					.show();
			resumePush();
			PushUtil.setPush_state(context,
					true);
			if(buttonView!=null)
			buttonView.setChecked(true);
		} else {
			Toast.makeText(context, R.string.error_reume_push_failed,
					Toast.LENGTH_LONG).show();
			stopPush();
			PushUtil.setPush_state(context,
					false);
			if(buttonView!=null)
			buttonView.setChecked(false);
		}
	}
	
	public boolean isError() {
		return isError;
	}
	public void setError(boolean isError) {
		this.isError = isError;
	}
	/**
	 * 推送服务是否被停止
	 */
	public boolean isPushStopped() {
		return !PushUtil.getPush_state(context);
	}
	
	
	public void resumePush() {
		context.startService(pushServiceIntent);
		context.startService(alarmSysServiceIntent);
	}
}
