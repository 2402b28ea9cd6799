/*
 * Reacts to network-change callbacks for an Activity. Losing the network shows a toast and closes
 * the Activity. A switch from Wi-Fi to mobile data pauses the optional VideoInterface and asks the
 * user whether to go on. The VideoInterface may come from the constructor or the setter, and every
 * use checks it for null, so the listener also works without video.
 */
package com.jaltero.netjudge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DefaultOnNetworkAvailableListener implements OnNetworkAvailableListener {
	Context context;
	VideoInterface videoInterface;
	public void setVideoInterface(VideoInterface videoInterface){
		this.videoInterface=videoInterface;
	}
	public DefaultOnNetworkAvailableListener(Context context){
		this.context=context;
	}
	public DefaultOnNetworkAvailableListener(Context context,VideoInterface videoInterface){
		this.context=context;
		this.videoInterface=videoInterface;
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onNetworkUnavailable() {
		Toast.makeText(context, R.string.no_network, 2000).show();
		// The context must be an Activity here, otherwise the cast throws a ClassCastException.
		Activity activity=(Activity)context;
		activity.finish();

	}

	@Override
	public void onOtherToMobile(String network_name) {

	}

	@Override
	public void onWifiToMobile(String network_name) {
		if(videoInterface!=null)
			videoInterface.pause();
		// Pausing before the dialog stops playback while the user decides, and only the positive
		// button starts it again.
		showDialog(network_name);
	}

	private void showDialog(String network_name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setTitle(R.string.flowrate_alert);
		builder.setMessage("正在使用"+network_name+"网络，将会消耗网络流量");  
		builder.setPositiveButton(R.string.continue_use, new DialogInterface.OnClickListener() {  

			@Override  
			public void onClick(DialogInterface dialog, int whichButton) { 
				if(videoInterface!=null)
					videoInterface.start();
			}  
		});  
		builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {  

			@Override  
			public void onClick(DialogInterface dialog, int whichButton) {  
				Activity activity=(Activity)context;
				activity.finish();
			}  
		});  
		builder.show();  
	}
	@Override
	public void onMobileAvailable(String network_name) {
		// Mobile data becoming available only warns with a toast that names the network; nothing
		// is paused or closed.
		Toast.makeText(context, "正在使用"+network_name+"网络，将会消耗网络流量", 2000).show(); 
	}

	@Override
	public void onMobileToOther(String network_name) {

	}

}
