/*
 * Shows the splash layout and, when the network is available, checks for an app update. After
 * startup initialisation it waits 3 seconds, then opens the login screen for a user with no stored
 * user id or the main screen otherwise. With no network the update check and initialisation are
 * skipped and it goes straight to the delayed switch. A forced update closes the splash instead,
 * and every onCreate also calls ShortCut.createShortCut.
 */
package com.jaltero.mobilenews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.jaltero.mobilenews.activity.LoginActivity;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.open.ShortCut;
import com.jaltero.open.UpdateManager;

public class SplashActivity extends Activity {

	Handler handler;
	GetInfo getInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		//---升级
		UpdateManager um = new UpdateManager(this);
		getInfo = new GetInfo(this);
		um.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
			
			@Override
			public void onUpdate(int updateMode) {
				// 2 表示强制升级
				if(updateMode == UpdateManager.UPDATE_FORCED){
					finish();
				}else {
					// Any update mode other than UPDATE_FORCED continues into initialisation,
					// whose completion callback calls switchOut.
					init();
				}
			}
		});
		if (NetworkUtils.isNetworkAvailable(this)){
			um.checkUpdateInfo();
		}else{
			switchOut();
		}
		//--创建快捷方式
		ShortCut.createShortCut(this);
	}
	
	private void init() {
		
		Message message = new Message(this);
		
		Start start = new Start(this, message);
		start.init(new Start.InitOverListenner() {
			public void setInitOver() {
				switchOut();
			}
		});
	}
	
	private void switchOut(){
		// postFlow runs before the delay starts, and handler is kept in a field so that onDestroy
		// can cancel the pending switch.
		Start.postFlow(this);
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// finish is called before startActivity so the splash leaves the back stack; the
				// login screen gets from_where set to SplashActivity.
				if(getInfo.isUnidentification()){
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					finish();
					intent.putExtra(IntentConstants.from_where, "SplashActivity");
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					startActivity(intent);
					
				}else{
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					startActivity(intent);
					
				}
				
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay ends opens no next screen.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
