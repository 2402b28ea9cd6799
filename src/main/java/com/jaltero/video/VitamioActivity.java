/*
 * Plays one video full screen on Vitamio's VideoView and MediaController, with touch gestures,
 * buffering feedback, network checks and sharing. onCreate reads the launch extras into fields,
 * binds the views, wires the completion, info and buffering callbacks and registers a
 * network-state receiver. Each onResume calls init, which chooses the source by the TYPE extra and
 * seeks to a start position; onPause saves the current position to shared preferences. Touches go
 * through a GestureDetector, and lifting the finger schedules a Handler message that hides the
 * gesture overlays. Buffering events pause playback and show a rate panel until buffering ends.
 */
package com.jaltero.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.common.PopupDialogBuider;
import com.jaltero.flowrate.DefaultTrafficForMedia;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.social.ShareManager;
import com.jaltero.video.widget.XDMediaConstants;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.OnShareListener;
import io.vov.vitamio.widget.VideoView;

public class VitamioActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,OnNetworkAvailableListener,OnShareListener {
	// 声明控制层控制对象
	private MediaController mMediaController;
	// 声明视频播放对象
	private VideoView mVideoView;
	// 声明缓冲效果界面布局
	private LinearLayout rateView;
	// 显示下载速度布局控件
	private TextView downloadRateView;
	// 显示缓冲百分比布局控件
	private TextView loadRateView;
	// 音量、亮度模拟手势控制
	private GestureDetector mGestureDetector;
	// 音量、亮度调整布局
	private LinearLayout mVolumeBrightnessLayout;
	// 屏幕比例显示高宽控件
	private TextView mSizeLayout;
	// 音量、亮度、手势进程显示图标
	private ImageView mOperationBg;
	// 音量、亮度、手势进程百分比控件
	private ProgressBar mOperationPercent;
	// 音量、亮度、手势进程百分比控件
	private TextView mOperationPercentText;
	// 时间长度显示
	private TextView mTimeTotal, mTimeCurrent;
	// 字幕、加速播放
	private TextView mSubtitleView;
	/**
	 * path is the file path for TYPE_LOCAL and the cache file name under /sdcard for
	 * TYPE_DOWNLOAD_ONDEMAND; title is shown on the controller.
	 */
	private String path, title;
	private String url;
	private Uri uri;
	/**
	 * Read from the SPEED extra and applied only once the player reports it is prepared.
	 */
	private long speed;
	private MediaPlayer mediaPlayer;
	/**
	 * Start offset for init's seek, and also the baseline that onTimeSlide adds a swipe to, since
	 * it is refreshed on every ACTION_DOWN.
	 */
	private long position;
	/**
	 * isStart marks that buffering paused playback, so only then does BUFFERING_END restart it;
	 * isGestureEnd is true while a scroll is in progress and keeps the overlays visible; completed
	 * makes onPause save 0.
	 */
	private boolean isStart, isGestureEnd, completed;
	/**
	 * way is 0 while a gesture's direction is undecided, 1 for a horizontal seek and 2 for a
	 * vertical volume or brightness change.
	 */
	private int way, brightness, type, modeScreen, modeDecode, traditionControllerDelay,
			gestureControllerDelay, adControllerDelay;
	private boolean traditionControllerAuto;
	private String adPath,adLink,buffTips,liveEndTips,leftTips,centerTips,rightTips;
	Context context;
	ListenNetStateReceiver listenNetStateReceiver;
	DefaultTrafficForMedia trafficForMediaInf;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_gesture_controller);
		context = this;
		// If the Vitamio libraries are not ready, setup stops here before any view or player is
		// created.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		// The extras must be read first, because type, traditionControllerAuto and modeDecode are
		// used right below.
		getIntentData();
		// initContent finds mVideoView, which the next lines depend on.
		initContent();
		// 初始化控件对象		
		mMediaController = new MediaController(this);
		
		mVideoView.setMediaController(mVideoView,mMediaController);
		mVideoView.requestFocus();
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mMediaController.mType = type;
		mVideoView.mAuto = traditionControllerAuto;
		// MODE_DECODE_HARD takes the two-argument constructor with true; 0 and any other value
		// take the default one.
		switch (modeDecode) {
		case 0:
			mediaPlayer = new MediaPlayer(this);
			break;
		case XDMediaConstants.MODE_DECODE_HARD:
			mediaPlayer = new MediaPlayer(this, true);
			break;
		default:
			mediaPlayer = new MediaPlayer(this);
			break;
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// The requested speed can only be applied once the player is prepared.
				mediaPlayer.setPlaybackSpeed(speed);
			}
		});
		mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedText(String text) {
				mSubtitleView.setText(text);
			}
			
			@Override
			public void onTimedTextUpdate(byte[] pixels, int width, int height) {
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Only extra code -1004 is acted on, with a toast and finish; returning true
				// reports every error as handled.
				switch(extra){
				case -1004:
					int messageId = com.jaltero.mobilenews.R.string.error_no_net_or_res_inexistence;
					Toast.makeText(context, messageId,
							2000).show();
					finish();
				default:
				}
				return true;
			}
		});
		initShare();
		// The traffic tracker must exist before onResume and onPause call it.
		trafficForMediaInf = new DefaultTrafficForMedia(context);
		// onResume relies on listenNetStateReceiver, so the receiver must be created and bound
		// here.
		registerReceiver();
	}
	void initShare(){
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			mVideoView.pause();
			// The position is saved on every pause, keyed by the URL or, for a local file, its path.
			// A playback that ran to its end saves 0, so the next one starts over. Clearing the
			// field makes the next init read this saved value.
			setPreferences("position-" + videoSource(), completed ? "0" : "" + mVideoView.getCurrentPosition());
			position = 0;
		}
		trafficForMediaInf.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume, so the source is set again each time; because onPause cleared
		// position, init then reads the saved position.
		init();
		if (mVideoView != null)
			mVideoView.resume();
		// Re-checks connectivity on each resume through the receiver bound in onCreate.
		listenNetStateReceiver.checkConnectionOnDemand();
		trafficForMediaInf.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null)
			mVideoView.stopPlayback();
		// The separately created player is released after the view stops playback.
		if (mediaPlayer != null)
			mediaPlayer.release();
		unregisterReceiver();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Reapplies the current shared layout mode so the video is resized for the new
		// orientation.
		if (mMediaController != null)
			mMediaController.onSize(MediaController.videoLayout);
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Flagged before finish, since the onPause that follows uses it to save 0 instead of the
		// end position.
		completed = true;
		if (type == XDMediaConstants.TYPE_ONLINE_LIVE)
			Toast.makeText(getApplicationContext(), liveEndTips,
					Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering pauses playback only while it is playing and the user isn't operating the
			// controller; isStart records the pause.
			if (!mMediaController.mOperate && isPlaying()) {
				stopPlayer();
				isStart = true;
				rateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Playback restarts only if buffering paused it; isStart is not reset here.
			if (!mMediaController.mOperate && isStart) {
				startPlayer();
				rateView.setVisibility(View.GONE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// extra is the download rate, shown as "(512kb/s)" for 512.
			downloadRateView.setText("(" + extra + "kb/s)");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Any report below 100 while playing pauses as well, e.g. 85 pauses and shows "缓冲85%";
		// restarting depends on BUFFERING_END in onInfo.
		if (!mMediaController.mOperate && isPlaying()) {
			if(percent!=100){
			stopPlayer();
			isStart = true;
			rateView.setVisibility(View.VISIBLE);
			}
		}
		loadRateView.setText("缓冲"+percent + "%");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only events the detector does not consume reach the down and up handling below.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN snapshots the baselines that the slide methods add offsets to, so each
			// swipe is relative to where the finger went down.
			way = 0;
			brightness = mMediaController.brightness;
			mMediaController.volume = mMediaController.mAM
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			position = mMediaController.mPlayer.getCurrentPosition();
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger commits the gesture and schedules hiding its overlays.
			endGesture();
			break;
		}
		return super.onTouchEvent(event);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		try {
			// Every extra is read in its own try block, so one failing read leaves the others and
			// the field's earlier value in place.
			type = intent.getIntExtra("TYPE", XDMediaConstants.TYPE_ONLINE_ONDEMAND);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Negative values fall back to the defaults, so init's switch never sees a negative type.
		if (type < 0)
			type = XDMediaConstants.TYPE_ONLINE_ONDEMAND;

		try {
			if (intent.getStringExtra("URL") != null) {
				url = intent.getStringExtra("URL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("PATH") != null) {
				path = intent.getStringExtra("PATH");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("TITLE") != null) {
				title = intent.getStringExtra("TITLE");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			position = intent.getLongExtra("POSITION", XDMediaConstants.POSITION_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position < 0)
			position = XDMediaConstants.POSITION_DEFAULT;
		try {
			speed = intent.getLongExtra("SPEED", XDMediaConstants.SPEED_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (speed < 0)
			speed = XDMediaConstants.SPEED_DEFAULT;
		try {
			modeScreen = intent.getIntExtra("MODE_SCREEN", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (modeScreen < 0)
			modeScreen = 0;
		try {
			modeDecode = intent.getIntExtra("MODE_DECODE", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (modeDecode < 0)
			modeDecode = 0;
		try {
			traditionControllerAuto = intent.getBooleanExtra("TRADITION_CONTROLLER_AUTO", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			traditionControllerDelay = intent.getIntExtra("TRADITION_CONTROLLER_DEALY", XDMediaConstants.TRADITION_CONTROLLER_DEALY_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Delays must be positive; zero or less takes the default, which init and endGesture rely
		// on.
		if (traditionControllerDelay <= 0)
			traditionControllerDelay = XDMediaConstants.TRADITION_CONTROLLER_DEALY_DEFAULT;
		try {
			gestureControllerDelay = intent.getIntExtra("GESTURE_CONTROLLER_DEALY", XDMediaConstants.GESTURE_CONTROLLER_DEALY_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gestureControllerDelay <= 0)
			gestureControllerDelay = XDMediaConstants.GESTURE_CONTROLLER_DEALY_DEFAULT;
		
		
		
		try {
			if (intent.getStringExtra("AD_PATH") != null) {
				adPath = intent.getStringExtra("AD_PATH");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("AD_LINK") != null) {
				adLink = intent.getStringExtra("AD_LINK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
			adControllerDelay = intent.getIntExtra("AD_CONTROLLER_DEALY", XDMediaConstants.AD_CONTROLLER_DEALY_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adControllerDelay <= 0)
			adControllerDelay = XDMediaConstants.AD_CONTROLLER_DEALY_DEFAULT;
		
		try {
			if (intent.getStringExtra("BUFF_TIPS") != null) {
				buffTips = intent.getStringExtra("BUFF_TIPS");
			}else{
				// Default waiting text, shown in the rate panel by init until the first buffering
				// update replaces it.
				buffTips = "正在努力加载资源,请稍后...";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("LIVE_END_TIPS") != null) {
				liveEndTips = intent.getStringExtra("LIVE_END_TIPS");
			}else{
				// Default text shown by onCompletion when a live stream ends.
				liveEndTips = "本次直播已经结束,感谢您的观看";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("LEFT_TIPS") != null) {
				leftTips = intent.getStringExtra("LEFT_TIPS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("CENTER_TIPS") != null) {
				centerTips = intent.getStringExtra("CENTER_TIPS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("RIGHT_TIPS") != null) {
				rightTips = intent.getStringExtra("RIGHT_TIPS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		// On-demand and live streams both parse url; a local file uses path; the download type
		// needs both.
		switch (type) {
		case XDMediaConstants.TYPE_ONLINE_ONDEMAND:
			if (url == null || url.equals("")) {
				Toast.makeText(getApplicationContext(), "播放地址为空",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			} else {
				uri = Uri.parse(url);
				mVideoView.setVideoURI(uri);
			}
			break;
		case XDMediaConstants.TYPE_ONLINE_LIVE:
			if (url == null || url.equals("")) {
				Toast.makeText(getApplicationContext(), "播放地址为空",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			} else {
				uri = Uri.parse(url);
				mVideoView.setVideoURI(uri);
			}
			break;
		case XDMediaConstants.TYPE_LOCAL:
			if (path == null || path.equals("")) {
				Toast.makeText(getApplicationContext(), "播放地址为空",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			} else {
				mVideoView.setVideoPath(path);
			}
			break;
		case XDMediaConstants.TYPE_DOWNLOAD_ONDEMAND:
			if (url == null || url.equals("") || path == null || path.equals("")) {
				Toast.makeText(getApplicationContext(), "播放或储存地址为空",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			} else {
				// The cache URI joins the storage name and the stream URL, e.g. path "v.mp4" and
				// url U give "cache:/sdcard/v.mp4:U".
				uri = Uri.parse("cache:/sdcard/" + path + ":" + url);
				mVideoView.setVideoURI(uri);
				Toast.makeText(this,"已为您缓存至" + Environment.getExternalStorageDirectory() + "/" + path,
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			Toast.makeText(getApplicationContext(), "播放类型错误",
					Toast.LENGTH_LONG).show();
			finish();
			// An unknown type finishes, and the return skips the seek and the settings below.
			return;
		}
		if (title != null && !title.equals(""))
			mMediaController.setFileName(title);
		// A POSITION of 0 means none was given, or onPause has saved a newer one, so the position
		// saved by onPause under "position-" + videoSource() is used instead. onPause writes it as a
		// decimal string, which Long.valueOf reads back.
		if(position == 0){
			position = Long.valueOf(getPreferences("position-" + videoSource(),"0"));
		}	
		if (position > 0) {
			mMediaController.setFileName(title);
			mVideoView.seekTo(position);
		}
		// videoLayout is static, so a positive MODE_SCREEN applies to every MediaController
		// instance.
		if (modeScreen > 0)
			MediaController.videoLayout = modeScreen;
		// getIntentData has already forced this above zero, so the extra, or its default, always
		// sets the controller's timeout.
		if (traditionControllerDelay > 0)
			mMediaController.sDefaultTimeout = traditionControllerDelay;
		// The rate panel starts with the waiting text.
		loadRateView.setText(buffTips);
	}
	

	private void initContent() {
		// 初始化控件对象
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		rateView = (LinearLayout) findViewById(R.id.Rate_view);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mVolumeBrightnessLayout = (LinearLayout) findViewById(R.id.operation_volume_brightness);
		mSizeLayout = (TextView) findViewById(R.id.operation_size);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ProgressBar) findViewById(R.id.operation_percent);
		mOperationPercentText = (TextView) findViewById(R.id.operation_percent_text);
		mTimeCurrent = (TextView) findViewById(R.id.time_current);
		mTimeTotal = (TextView) findViewById(R.id.time_total);

		// Taps and scrolls go to MyGestureListener; the share action on the view calls onShare.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mVideoView.setOnShareListener(this);
	}

	/**
	 * Maps single tap, double tap and scroll to controller display, layout mode and sliding
	 * adjustments.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap only shows the controller; mAlive keeps it from being shown twice.
			if (!mMediaController.mAlive) {
				mMediaController.mAlive = true;
				mMediaController.show();
			} 
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			mSizeLayout.setVisibility(View.VISIBLE);
			// Each double tap steps to the next layout mode; onSize returns the mode applied, and
			// only 1 and 2 get a label.
			MediaController.videoLayout++;
			int videoSize = mMediaController.onSize(MediaController.videoLayout);
			switch (videoSize) {
			case 1:
				mSizeLayout.setText("自适应");
				break;
			case 2:
				mSizeLayout.setText("全屏幕");
				break;
			default:
				mSizeLayout.setText("");
				break;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Keeps the pending hide message from hiding the overlays while the finger is still
			// moving.
			isGestureEnd = true;
			float mOldX = e1.getX(), mOldY = e1.getY();
			// 处理手势
			int x = (int) e2.getRawX();
			int y = (int) e2.getRawY();
			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();
			// The direction is fixed on the first scroll of a gesture: from (100,300) to (160,280)
			// moves 60 across but 20 down, so way becomes 1.
			if (way == 0) {
				if (Math.abs(x - mOldX) > Math.abs(mOldY - y))
					way = 1;
				else
					way = 2;
			}
			switch (way) {
			case 1:
				// A live stream never seeks by swipe.
				if (type != XDMediaConstants.TYPE_ONLINE_LIVE)
					onTimeSlide((x - mOldX) / windowWidth);
				break;
			case 2:
				// The right half of the screen sets volume and the left half brightness; an upward
				// drag is positive, e.g. 250 up on a 1000-high screen gives 0.25.
				if (mOldX > windowWidth / 2)
					onVolumeSlide((mOldY - y) / windowHeight);
				else {
					onBrightnessSlide((mOldY - y) / windowHeight);
				}
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private void endGesture() {
		// Clears the gesture state, takes the resulting volume and brightness as the controller's
		// new baselines, then restarts the hide timer.
		isGestureEnd = false;
		way = 0;
		mMediaController.volume = mMediaController.mAM
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMediaController.brightness = brightness;
		// Removing the pending message first means only the last gesture's delay counts.
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, gestureControllerDelay);
	}

	private void onVolumeSlide(float percent) {
		mOperationBg.setImageResource(R.drawable.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		// The new volume is the baseline plus the drag's share of the maximum, clamped to
		// 0..maxVolume: max 15, baseline 5 and 0.4 give 6+5=11, shown as 73%.
		int v = (int) (mMediaController.maxVolume * percent)
				+ mMediaController.volume;
		if (v > mMediaController.maxVolume)
			v = mMediaController.maxVolume;
		else if (v < 0)
			v = 0;
		mMediaController.mVolume.setProgress(v);
		mOperationPercent.setMax(mMediaController.maxVolume);
		mOperationPercent.setProgress(v);
		mOperationPercentText.setText(v * 100 / mMediaController.maxVolume
				+ "%");
	}

	private void onBrightnessSlide(float percent) {
		mOperationBg.setImageResource(R.drawable.video_brightness_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		// Brightness is clamped to 40..maxBrightness: max 255, baseline 100 and -0.5 give
		// -127+100=-27, raised to 40 and shown as 15%.
		int b = (int) (mMediaController.maxBrightness * percent)
				+ mMediaController.brightness;
		if (b > mMediaController.maxBrightness)
			b = mMediaController.maxBrightness;
		else if (b < 40)
			b = 40;
		// Kept so endGesture can store it as the controller's new baseline.
		brightness = b;
		mMediaController.mBrightness.setProgress(b);
		mOperationPercent.setMax(mMediaController.maxBrightness);
		mOperationPercent.setProgress(b);
		mOperationPercentText.setText(b * 100 / mMediaController.maxBrightness
				+ "%");
	}

	private void onTimeSlide(float percent) {
		mTimeCurrent.setVisibility(View.VISIBLE);
		mTimeTotal.setVisibility(View.VISIBLE);
		// Each scroll event seeks to the down-time position plus the drag's share of the duration,
		// clamped to 0..duration: 120000 + 600000*0.1 = 180000.
		long time = (long) (position + mMediaController.mPlayer.getDuration()
				* percent);
		if (time > mMediaController.mPlayer.getDuration())
			time = mMediaController.mPlayer.getDuration();
		else if(time < 0)
			time = 0;
		mMediaController.mPlayer.seekTo(time);
		mTimeCurrent.setText(StringUtils.generateTime(time));
		mTimeTotal
				.setText(StringUtils.generateTime(mMediaController.mPlayer.getDuration()));
	}

	// 暂停播放
	private void stopPlayer() {
		// These helpers do nothing when the view is absent.
		if (mVideoView != null)
			mVideoView.pause();
	}

	private void startPlayer() {
		if (mVideoView != null)
			mVideoView.start();
	}

	private boolean isPlaying() {
		return mVideoView != null && mVideoView.isPlaying();
	}

	/**
	 * Hides all gesture overlays when the delayed message arrives, unless a new scroll has begun.
	 */
	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isGestureEnd) {
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				mSizeLayout.setVisibility(View.GONE);
				mTimeCurrent.setVisibility(View.GONE);
				mTimeTotal.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Created and bound once from onCreate; this activity receives all its network callbacks.
	 */
	public void registerReceiver(){
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		listenNetStateReceiver.setOnNetworkAvailableListener(this);
		listenNetStateReceiver.bind();
	}
	public void unregisterReceiver(){
		// The null check covers a receiver that was never created.
		if(listenNetStateReceiver!=null)
			listenNetStateReceiver.unbind();
	}
	@Override
	public void onNetworkAvailable() {
		
	}
	@Override
	public void onNetworkUnavailable() {
		// With no network the player can't continue, so it exits.
		Toast.makeText(this, com.jaltero.flowrate.R.string.no_network, Toast.LENGTH_SHORT).show();
		finish();
		
	}
	@Override
	public void onOtherToMobile(String network_name) {
		
	}
	public void showDialog(String network_name){
		// Continue restarts playback paused by onWifiToMobile; exit closes the player.
		PopupDialogBuider popupDialogBuider = new PopupDialogBuider(context);
		popupDialogBuider.createDialog(com.jaltero.mobilenews.R.layout.dialog, false);
		popupDialogBuider.setTitle(com.jaltero.flowrate.R.string.flowrate_alert);
		popupDialogBuider.setMessage("正在使用"+network_name+"网络，可能会产生较大流量");
		popupDialogBuider.setPositiveButton(com.jaltero.flowrate.R.string.continue_use, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mVideoView.start();
			}});
		popupDialogBuider.setNegativeButton(com.jaltero.flowrate.R.string.exit, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	@Override
	public void onWifiToMobile(String network_name) {
		Log.d("ListenNetStateReceiver","onWifiToMobile");
		// Playback is paused before asking whether to continue on mobile data.
		mVideoView.pause();
		showDialog(network_name);
	}
	@Override
	public void onMobileAvailable(String network_name) {
		Toast.makeText(this, "正在使用" + network_name + "网络，将会消耗网络流量", 2000).show();
	}
	@Override
	public void onMobileToOther(String network_name) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据requestCode获取对应的SsoHandler
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);
        // Hands the result to the social SDK's SSO handler registered for this request code; other
        // requests have none and are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	public void makeShare(){
		ShareManager shareManager = ShareManager.getInstance(context);
		String source = getString(com.jaltero.flowrate.R.string.app_name);
		String title = context.getString(com.jaltero.mobilenews.R.string.share_sichuan_paper_video_part);
		// The shared item is the URL, or for a local file its path.
		shareManager.initParameters(5, source, title, "", videoSource(), com.jaltero.mobilenews.R.drawable.logo);
		shareManager.init();
		shareManager.open();
	}
	
	/**
	 * What identifies the video: its URL, or for a local file its path.
	 */
	private String videoSource() {
		return url != null ? url : path;
	}

	@Override
	public void onShare() {
		makeShare();
	}
	public SharedPreferences getPreferences(){
		// A private preferences file named after the app name string, shared by both helpers
		// below.
		return getSharedPreferences(getString(com.jaltero.flowrate.R.string.app_name)
				,MODE_PRIVATE);
	}
	public String getPreferences(String key,String value){
		SharedPreferences preferences = getPreferences();
		// Returns value when the key has not been stored yet.
		return preferences.getString(key, value);
	}
	public void setPreferences(String key,String value){
		SharedPreferences preferences = getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the position is stored before onPause returns.
		editor.commit();
	}
	
}
