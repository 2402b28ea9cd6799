/*
 * Shows the entries of one news service in a list under a title header, taking businessId, sendId,
 * sendType, name and subType from the launching intent. The detail request runs once at start. A
 * successful response sets the title, fills or updates the adapter and caches the rows in
 * DbNewsDetai under businessId and sendId, and a non-zero return code reads that cache back. The
 * header's right button subscribes when subType is "0", otherwise it opens old-news review, and it
 * is hidden when the screen was opened from a push. Two receivers registered at start and released
 * in onDestroy handle font-change broadcasts, which rebuild the list while keeping its scroll
 * position, and a one-time warning about mobile data.
 */
package com.jaltero.mobilenews.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.function.ChangeFont;
import com.jaltero.mobilenews.GetInfo;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsDetailAdapter;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.push.PushUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public class NewsMineDetailActivity extends ListBaseActivity implements OnNetworkAvailableListener{
	
	ChangeFont changeFont;

	GetInfo getInfo;
	DbNewsDetai db;
	int FRESH_PAGE = 1;
	View head_view;
	MyReceiver myReceiver;
	String isSubscribe;
	/**
	 * Holds the list's scroll state across the adapter update in MyReceiver.
	 */
	Parcelable state;
	boolean isPush;
	boolean hasVideo;
	private Handler timeHandler = new Handler();
	ListenNetStateReceiver listenNetStateReceiver = null;
	private Runnable pullToRefresh = new Runnable() {
		@Override
		public void run() {
			listViewFresh();
			timeHandler.removeCallbacksAndMessages(pullToRefresh);
		}
	};
	/**
	 * Must be set before setAdapter or readDataFromDb builds the adapter, because the adapter
	 * receives it through setTitle.
	 */
	String title = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		init();
	}

	
	/**
	 * Order matters: isPush is read before initTitle checks it, changeFont exists before initView
	 * gives it its view, and initView creates db before initListView starts the first request.
	 */
	public void init() {
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		isSubscribe = intent.getStringExtra("subType");
		
		isPush = intent.getBooleanExtra(PushUtil.PUSH, false);
		
		changeFont = new ChangeFont(context);
		initTitle(name, isSubscribe);
		initView(isSubscribe);
		initBack(true);
		initListView();
		registerReceive();
		
	}

	public void initView(String isSubscribe) {
		
		loading = findViewById(R.id.message);
		db = new DbNewsDetai(context);
		
		Button change_font_btn = (Button) findViewById(R.id.news_detail_font_select);
		change_font_btn.setOnClickListener(this);
		
		View change_font = findViewById(R.id.news_detail_font);
		changeFont.setView(change_font);
		
	}

	public void initTopView(String title) {
		setText(head_view, R.id.new_detail_citem_header_name, title);
	}

	public void initListView() {
		initRefreshListView();
		listView = refreshListView.getRefreshableView();
		// 添加header
		head_view = LayoutInflater.from(context).inflate(
				R.layout.news_detail_citem_header, null);
		
		// The header is added before any adapter is set; on older Android versions addHeaderView
		// after setAdapter throws.
		listView.addHeaderView(head_view);
		
		listViewFresh();
	}

	public void initRefreshListView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.news_detail_list);
		// With pulling disabled, content loads only when listViewFresh is called, which happens
		// once from initListView.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void listViewFresh() {
		
		Button change_font_btn = (Button) findViewById(R.id.news_detail_font_select);
		Intent intent = getIntent();
		String businessId = intent.getStringExtra("businessId");
		String sendId = intent.getStringExtra("sendId");
		String sendType=intent.getStringExtra("sendType");
		// The extras are read again on each call, so every request and cache lookup uses the same
		// businessId and sendId.
		doNetWork(businessId, sendId,sendType);
		change_font_btn.setVisibility(View.VISIBLE);
	}

	public void doNetWork(final String businessId, final String sendId ,final String sendType) {

		Log.d("", "sendId#" + sendId);
		final Interface itf = Interface.getInstance();
		itf.init(context);

		itf.doGetNewsDetail(context, businessId, sendId,sendType,
				new Interface.DataCallBack1() {

					@Override
					public void data(int returnCode, String dataString,
							List<List<Map<String, Object>>> data,
							boolean isAction) {
						
						if (returnCode == 0) {
							
							// The first inner list holds the header row with the title; removing
							// it makes the next remove(0) return the content rows. Example:
							// [[{title}], [row1, row2]] becomes [[row1, row2]], and then [].
							Map<String, Object> map = data.remove(0).get(0);
							if (map != null) {
								title = (String) map.get("title");
								initPushTitle(title);
								initTopView(title);
								// With only the header list present, the title is shown but the
								// adapter and the cache are left unchanged.
								if (data != null && !data.isEmpty()) {
									List<Map<String, Object>> list = data
											.remove(0);
									hasVideo = hasVideo(list);
									setAdapter(list);
									// Cached under businessId and sendId, the same key
									// readDataFromDb uses when a later request fails.
									db.cacheToDb(list, businessId, sendId,title);
								}
							}
							loading.setVisibility(View.INVISIBLE);
						} else
							readDataFromDb(businessId, sendId);
						// Runs after every response, on success and on failure, so the mobile-data
						// warning can appear either way.
						checkNetWork();
					}
				});
		
	}

	public void readDataFromDb(String businessId, String sendId) {

		List<Map<String, Object>> list2 = db.getNewsDetailById(businessId,
				sendId);

		Log.d("db", "readDataFromDb  list2=" + list2);
		if (list2 != null && !list2.isEmpty()) {
			title = (String) list2.get(0).get("title");
			initTopView(title);
			// Only the first load builds the adapter; later loads go through updateAdapter so the
			// list view keeps the same adapter.
			if (adapter == null) {
				adapter = new NewsDetailAdapter(context, list2, changeFont);
				hasVideo = hasVideo(list2);
				((NewsDetailAdapter) adapter).setTitle(title);
				listView.setAdapter(adapter);
			} else
				updateAdapter(list2);
		}
		loading.setVisibility(View.INVISIBLE);
	}

	
	
	/**
	 * Returns true if at least one row has a non-blank "video" string; a null or empty list gives
	 * false.
	 */
	public boolean hasVideo(List<Map<String, Object>> list ){
		boolean flag = false ;
		if(list != null && list.size() > 0){
			for(Map<String, Object> row : list){
				if(!StringUtil.isBlank((String)row.get("video"))){
					flag = true ;
				}
			}
		}else{
			return flag ;
		}
		
		return flag ;
	}

	public void initTitle(String title, String isSubscribe) {
		setText(R.id.header_center_title, title);
		setBtnText(R.id.header_left_btn, R.string.back);

		if (!isPush) {

			// Only this branch labels the button as subscribe; onClick repeats the same "0" test
			// so the label and the action always match.
			if (isSubscribe.equals("0")) {
				// 此按钮为定制按钮，可以进行定制操作
				Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
				
				header_right_btn.setBackgroundResource(R.drawable.btn_book);
				header_right_btn.setText(R.string.book);
				header_right_btn.setOnClickListener(this);
				
			} else {
				Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
				header_right_btn.setBackgroundResource(R.drawable.btn_old);
				header_right_btn.setText(R.string.old_news_review);
				header_right_btn.setOnClickListener(this);
			}

		} else {
			Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
			header_right_btn.setVisibility(View.INVISIBLE);
		}
	}

	public void registerReceive() {
		// Only ChangeFont.actionInitFont broadcasts reach MyReceiver.
		IntentFilter initfont = new IntentFilter(ChangeFont.actionInitFont);
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, initfont);
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		listenNetStateReceiver.setOnNetworkAvailableListener(this);
		// bind starts network monitoring with this activity as listener; onDestroy calls unbind.
		listenNetStateReceiver.bind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.header_right_btn:

			if (isSubscribe.equals("0")) {
				makeBook();
			} else {
				makeOldNews();
			}
			break;
		case R.id.news_detail_font_select:
			Log.d(ChangeFont.TAG, "onclick news_detail_font");
			changeFont.makeFont();
			break;
		
		default:
			super.onClick(v);
			break;
		}
	}

	// 旧新闻复阅
	public void makeOldNews() {

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String businessId = intent.getStringExtra("businessId");

		NewsTop newsTop = new NewsTop(this);
		// The review uses the service's businessId and name from the launching intent.
		newsTop.reviewOldNews(businessId, name);
	}

	// 订阅
	public void makeBook() {
		Message msg = new Message(this);
		NewsTop newsTop = new NewsTop(this, msg);
		Intent intent = getIntent();
		String businessId = intent.getStringExtra("businessId");
		String name = intent.getStringExtra("name");
		Log.d("db", "makeBook  businessId=" + businessId);
		String tariff = intent.getStringExtra("fee");
		// The fee comes from the grid row's "fee" field, passed in as an extra.
		newsTop.startSubscribe(businessId, tariff, name);
	}

	@Override
	protected void onDestroy() {
		// Releases both receivers set up by registerReceive.
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
		if(listenNetStateReceiver!=null)
			listenNetStateReceiver.unbind();
		
		super.onDestroy();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ChangeFont.actionInitFont)) {
				Log.d(ChangeFont.TAG, "onReceive actionInitFont");

				if (adapter != null) {

					// The scroll state is saved before updateAdapter redraws the rows in the new
					// font and restored afterwards, so the reader keeps their place.
					state = listView.onSaveInstanceState();
					List<Map<String, Object>> list = adapter.getList();

					if (list != null && !list.isEmpty()) {
						updateAdapter(list);
					}

					listView.onRestoreInstanceState(state);
				}

			}
		}

	}

	@Override
	public void setAdapter(List<Map<String, Object>> list) {
		// Lists that StringUtil.isBlank reports as blank leave the current adapter as it is.
		if (!StringUtil.isBlank(list)) {
			if (adapter == null) {

				adapter = new NewsDetailAdapter(context, list, changeFont);
				((NewsDetailAdapter) adapter).setTitle(title);
				listView.setAdapter(adapter);
			} else
				updateAdapter(list);
		}
	}
	
	
	
	@Override
	public void doBack() {
		WindowManager.LayoutParams params =getWindow().getAttributes();
		// The keyboard is hidden only when the window's soft input mode is unspecified and some
		// view has focus.
		if (params.softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			 if(getCurrentFocus()!=null){
				 InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 }
		 }
		// When opened from a push, MainActivity is started before finishing, so back leads to the
		// main screen.
		if(isPush){
			Intent intent = new Intent(context,MainActivity.class);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
		
		
		// animFlag picks the direction of the closing transition.
		if (animFlag)
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		else {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	

	// 推送进入时用新闻标题作为title
		private void initPushTitle(String title) {
			if (isPush) {
				setText(R.id.header_center_title, title);
			}

		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// The first back press goes through doBack, so the keyboard and the transition are
			// handled there; repeats and other keys go to super.
			doBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event); // 其他按键交给系统去处理
		}
	}


	@Override
	public void onNetworkAvailable() {
		
	}


	@Override
	public void onNetworkUnavailable() {
		
	}


	@Override
	public void onOtherToMobile(String network_name) {
		
	}
	public void checkNetWork(){
		// 未提示过移动网络流量时，检测当前网络状态
		boolean firstFlag = Util.getSharePreParam(context, "NewsDetailActivity4gFistIn", true);
		if(firstFlag){
			if(listenNetStateReceiver!=null){
				// Asks the receiver to check the current connection now instead of waiting for a
				// change broadcast.
				listenNetStateReceiver.checkConnectionOnDemand();
			}
		}
	}


	@Override
	public void onWifiToMobile(String network_name) {
		
	}


	@Override
	public void onMobileAvailable(String network_name) {
		Toast.makeText(this, "正在使用" + network_name + "网络，将会消耗网络流量", 2000).show();
		// Storing false stops checkNetWork from running further on-demand checks.
		Util.setSharePreParam(context, "NewsDetailActivity4gFistIn", false);
		
	}


	@Override
	public void onMobileToOther(String network_name) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the social-sharing service; a null handler means this
		// requestCode does not belong to a single sign-on authorization.
		UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}

}
