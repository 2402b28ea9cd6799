/*
 * Plays one video or audio stream full screen from the launching intent's VIDEO_URL extra, using a
 * MyVideoView with a MyController and a loading overlay that is hidden once the media is prepared.
 * The TYPE extra is read both in init and when the media is prepared: "1" switches the loading
 * screen to its audio form and is the only type this listener starts automatically, seeking to any
 * saved position. A ListenNetStateReceiver is created and bound in onCreate, rechecked in onResume
 * and unbound in onDestroy. Its callbacks close the player when the network is lost, and pause it
 * with a continue-or-exit dialog when wifi gives way to mobile data. Reaching the end or any
 * playback error also closes the activity.
 */
package com.jaltero.video.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.common.AtomActivity;
import com.jaltero.common.PopupDialogBuider;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.mobilenews.R;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.social.ShareManager;
import com.jaltero.util.DimentionUtil;

import io.vov.vitamio.widget.OnShareListener;

public class PlayMedia extends AtomActivity implements OnNetworkAvailableListener, OnShareListener{
	
	/**
	 * Bound in onCreate from R.id.video_view; every playback, dialog and network callback below
	 * drives this view.
	 */
	private MyVideoView videoView;
	
	private String path;
	
	private int screenHeight;
	private int screenWidth;
	
	private SurfaceHolder holder;
	private MediaPlayer mMediaPlayer;
	private SurfaceView mPreview;
	private int mVideoHeight;
	private int mVideoWidth;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	
	/**
	 * 视频控制器
	 */
	MyController mediaController;
	Context context;

	private static final int LOCAL_MP4 = 1;
	private static final int LOCAL_3GP = 2;
	private static final int ONAIR_MP4 = 3;
	private static final int ONAIR_3GP = 4;
	private static final int STREAM_M3U8 = 5;
	private static final int LOCAL_M4V = 6;
	private static final int ONAIR_M4V = 7;
	private static final int LOCAL_AVI = 8;
	private static final int ONAIR_AVI = 9;
	
	private static final String tag = "MediaPlayerDemo";

	/**
	 * Intent extras read by init; playVideo and the prepared listener both depend on init having
	 * set this first.
	 */
	private Bundle extras;
	
	/**
	 * Loading overlay: shown again when the user chooses to continue on mobile data, and hidden by
	 * the prepared listener.
	 */
	View loading;
	
	/**
	 * Last saved playback position; while it is 0 the prepared listener starts playback without
	 * seeking.
	 */
	long position;

	static final int ORIENTATION_PORTRAIT = 0;
	static final int ORIENTATION_LANDSCAPE = 1;
	
	int config_orientation;
	int videoViewPortraitHeight;
	int mediaControlBottom;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
        context = this;
        
		//去除程序自身的标题栏，全屏显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		config_orientation = getResources().getConfiguration().orientation;
		
		screenWidth = DimentionUtil.getScreenWidthPx(context);
		// Portrait video area is 4:3 of the screen width, and mediaControlBottom is the height left
		// below it. For example, a 1080x1920 screen gives 810 and 1920 - 810 = 1110.
		videoViewPortraitHeight = screenWidth*3/4;
		screenHeight = DimentionUtil.getScreenHeightPx(context);
		mediaControlBottom = screenHeight - videoViewPortraitHeight; 
		// The layout must be set before init, which changes the loading text and audio image by
		// view id, and before the findViewById calls below.
		setContentView(R.layout.media_video_view);

		//获取Intent中Bundle的数据
		init();
		
		// Creates the receiver here so it already exists when onResume, which uses it without a
		// null check, runs for the first time.
		registerReceiver();
		//绑定播放器
		videoView = (MyVideoView) findViewById(R.id.video_view);
		mediaController = new MyController(context);
		videoView.setOnShareListener(this);
		videoView.setMediaController(mediaController);
		
		loading = findViewById(R.id.media_loading_layout);
		
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			public void onPrepared(MediaPlayer mp) {
				loading.setVisibility(View.GONE);
				String type = extras.getString("TYPE");
				Log.d(tag, "onPrepared position" + position);
				// Only TYPE "1" starts playback in this listener, and the seek to the saved
				// position follows start; other types are left prepared but not started here.
				if(type.equals("1"))
				{
					Log.d(tag, "onPrepared position" + position);
					videoView.start();
					if(position != 0)
					{
						videoView.seekTo((int) position);
					}
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			public void onCompletion(MediaPlayer mp) {
				Log.d(tag, "onCompletion");
				// Reaching the end closes the player instead of offering a replay.
				PlayMedia.this.finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			// Every error shows a message and closes the player, and is reported as handled.
			public boolean onError(MediaPlayer mp, int what, int extra) {
					
				switch(extra)
				{
				default:
					Toast.makeText(context, R.string.error_no_net_or_res_inexistence, Toast.LENGTH_SHORT).show();
					PlayMedia.this.finish();
					return true;
				}
			}
		});
		
		//调用播放器
		playVideo();
		
	}
	
	void init()
	{
		extras = getIntent().getExtras();
		// TYPE "1" marks audio: the loading text is replaced and the audio image is made visible.
		if(extras.getString("TYPE").equals("1"))
		{
			setText(R.id.media_loading_on, R.string.audio_loading_on);
			setVisible(R.id.audio_image, View.VISIBLE);
		}
		NetworkUtils.NetWorkToast(context);
	}

	/**
	 * 调用本地或者流媒体的视频播放器
	 */
	private void playVideo() {
		
		// Kept in a field so onShare passes the same address that is being played.
		path = extras.getString("VIDEO_URL");
		Log.d("url", "path" + path);
		videoView.setVideoPath(path);
		videoView.requestFocus();
	}

	/**
	 * Android delivers this only when the activity handles the change itself, so the player is not
	 * recreated and playback continues; only the new orientation is stored.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
        super.onConfigurationChanged(newConfig);

        Log.d(tag, "onConfigurationChanged");
        
        int orientation = ORIENTATION_PORTRAIT;
        
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        	orientation = ORIENTATION_LANDSCAPE;
        }else{
        	orientation = ORIENTATION_PORTRAIT;
        }
       
        config_orientation = newConfig.orientation;
    }
	
	@Override
	protected void onPause() {
		Log.d(tag, "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy");
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d(tag, "onResume");
		super.onResume();
		listenNetStateReceiver.checkConnectionOnDemand();
		
	}
	
    ListenNetStateReceiver receiver = null;
    ListenNetStateReceiver listenNetStateReceiver = null;
    public void registerReceiver()
    {
        listenNetStateReceiver = new ListenNetStateReceiver(context);
        listenNetStateReceiver.setOnNetworkAvailableListener(this);
        listenNetStateReceiver.bind();
    }
    
    public void unregisterReceiver()
    {
        // Null only if onCreate stopped before registerReceiver ran.
        if(listenNetStateReceiver!=null)
        {  
        	listenNetStateReceiver.unbind();
        } 
    }
    
    public void onNetworkAvailable()
    {
    	
    }
    
    public void onNetworkUnavailable()
    {
    	// Losing the network ends playback: the user is told and the activity closes.
    	Toast.makeText(this, com.jaltero.flowrate.R.string.no_network, Toast.LENGTH_SHORT).show();
		finish();
    }
    
    public void showDialog(String network_name)
    {
        PopupDialogBuider popupDialogBuider = new PopupDialogBuider(context);
		popupDialogBuider.createDialog(R.layout.dialog, false);
		popupDialogBuider.setTitle(com.jaltero.flowrate.R.string.flowrate_alert);
		popupDialogBuider.setMessage("正在使用"+network_name+"网络，可能会产生较大流量");
        popupDialogBuider.setPositiveButton(com.jaltero.flowrate.R.string.continue_use,
                new View.OnClickListener(){
                    public void onClick(View v) { 
                    	// The position is read again at the moment of choosing to continue,
                    	// replacing the value saved in onWifiToMobile; the prepared listener later
                    	// hides the loading overlay and, for TYPE "1", seeks back to it.
                    	position = videoView.getCurrentPosition();
                		Log.d(tag, "position" + position);
                    	loading.setVisibility(View.VISIBLE);
                    	videoView.resume();
                    	
                    }
                });
        popupDialogBuider.setNegativeButton(com.jaltero.flowrate.R.string.exit,
                new View.OnClickListener(){
                    public void onClick(View v) { 
                    	finish();
                    }
                });
    }

    /**
     * Only a switch from wifi to mobile interrupts playback; this transition and onMobileToOther
     * are ignored.
     */
    public void onOtherToMobile(String network_name){}
    public void onMobileAvailable(String network_name){
    	// Informational only: playback keeps running on mobile data without asking.
    	Toast.makeText(this, "正在使用"+network_name+"网络，将会消耗网络流量", 2000).show();
    }
    
    public void onWifiToMobile(String network_name)
    {
    	Log.d("ListenNetStateReceiver", "onWifiToMobile");
    	// Pausing before reading the position makes the saved value match where playback stopped;
    	// the dialog then decides whether to resume or exit.
    	videoView.pause();
    	position = videoView.getCurrentPosition();
    	showDialog(network_name);
        
    }

    public void onMobileToOther(String network_name){}
        
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService mController = 
				UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		// Passes the result to the Umeng SSO handler registered for this request code, so a login
		// started while sharing can finish; request codes without a handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/* (non-Javadoc)
	 * @see io.vov.vitamio.widget.OnShareListener#onShare()
	 */
	@Override
	public void onShare() {
		
		ShareManager sharemanager = ShareManager.getInstance(context);
		
		String appname = getString(com.jaltero.flowrate.R.string.app_name);
		
		String content = context.getString(R.string.share_sichuan_paper_ring_part);
		
		// Shares the played path together with the app name, a fixed text and the logo; init and
		// open are called only after the parameters are set.
		sharemanager.initParameters(5,appname,content,"",path,R.drawable.logo);
		sharemanager.init();
		sharemanager.open();
	}
	
}
