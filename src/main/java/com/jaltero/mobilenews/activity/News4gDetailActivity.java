package com.jaltero.mobilenews.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsListSubconfig;
import com.jaltero.function.ChangeFont;
import com.jaltero.mobilenews.FreshSubject;
import com.jaltero.mobilenews.GetInfo;
import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.Observer;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsDetailAdapter;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.system.Application;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public class News4gDetailActivity extends ListBaseActivity implements Observer,OnNetworkAvailableListener{
	ChangeFont changeFont;

	String businessId;
	String fee;
	String name;
	String isSubscribe;
	String subType;
	String sendType;
	FreshSubject freshSubject;
	
	MyReceiver myReceiver;
	boolean flag_freshHander_start = false;
	static final  int FRESH_PAGE = 1;
	static final  int FRESH_SUBSCRIBE = 2;
	Handler freshHandler=new FreshHandler();
	String contentId;
	Parcelable state;
	GetInfo getInfo;
	DbNewsDetai db;
	boolean reflashSubscribe_begin = false;
	boolean reflashUnidentification_begin = false;
	String sendId = "";
	String title = null;
	ListenNetStateReceiver listenNetStateReceiver = null;
	View head_view;
	View footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_4g_detail);
		init();
	}
	
	/**
	 * Registers this activity with the application's shared FreshSubject, so later notifications
	 * reach Update() here.
	 */
	public void init(){
		setVisible(R.id.header, View.GONE);

		Application application=(Application) getApplication();
		freshSubject=application.getFreshSubject();
		freshSubject.registObject(this);
		
		// initView builds the font controls and db before initListView, because the first fetch in
		// listViewFresh can use them in its callback.
		initView();
	}
	
	
	public void initView(){
		getInfo = new GetInfo(context);
		
		loading = findViewById(R.id.message);
		db = new DbNewsDetai(context);
		Button font = (Button) findViewById(R.id.news_detail_font_select);
		font.setOnClickListener(this);
		View view = findViewById(R.id.news_detail_font);
		changeFont = new ChangeFont(this);
		changeFont.setView(view);
		setVisible(R.id.news_detail_tip, View.GONE);
		initListView();
		registerReceive();
	}
	
	
	
	/**
	 * The header is added before any adapter is set, since older ListView versions reject
	 * addHeaderView after setAdapter. Pull is disabled until listViewFresh enables it.
	 */
	public void initListView(){
		initRefreshListView();
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		head_view = LayoutInflater.from(context).inflate(R.layout.news_detail_citem_header, null);
		listView.addHeaderView(head_view);
		listViewFresh();
	}
	
	public void initRefreshListView(){
		refreshListView =  (PullToRefreshListView)findViewById(R.id.news_detail_list);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull shows the current date and time, abbreviated, as the last-updated label,
				// then re-fetches the default detail.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				doNetWork(null, null,"1");
			}			
		});
		
	}
	
	public void initTopView(String title){
		setText(head_view, R.id.new_detail_citem_header_name, title);
	}

	
	
	@Override
	public void listViewFresh(){
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		reflashUnidentification_begin = false;
		doNetWork(null, null,"1");
		if(reflashSubscribe_begin){
			freshHandler.sendEmptyMessageDelayed(FRESH_SUBSCRIBE, 1000);
		}
	}
	
	public void doNetWork(String businessId,String sendId,String sendType){
		Interface itf = Interface.getInstance();
		itf.init(context);
		// The result lists are used in a fixed order: 0 header title and contentId, 1 subscription
		// info, 2 subconfig cache, 3 detail items. Each later list is handled only if it is
		// present.
		itf.doGet4gNewsDetail(context,businessId,sendId,sendType, new Interface.DataCallBack1() {
		
			@Override
			public void data(int returnCode, String xml,
					List<List<Map<String, Object>>> lists, boolean isLastPage) {
				if(returnCode == 0){
					loading.setVisibility(View.INVISIBLE);
					// makeList0 must run first, because makeList3 caches rows under the title it
					// sets.
					List<Map<String,Object>> list = lists.remove(0);
					makeList0(list);
					if(lists != null && !lists.isEmpty()){
						List<Map<String,Object>> list1 = lists.remove(0);
							makeList1(list1);
					}
					if(lists != null && !lists.isEmpty()){
						List<Map<String,Object>> list1 = lists.remove(0);
							makeList2(list1);
					}
					if(lists != null && !lists.isEmpty()){
						List<Map<String, Object>> list1 = lists.remove(0);
							makeList3(list1,businessId,sendId);
					}
				}else{
				 //读取数据库
					readDataFromDb(getBusinessId(), contentId);
				}
				// Runs on both paths, so the pull indicator always stops.
				refreshListView.onRefreshComplete();
			}
		});
	}
	
	public String getSubType() {
		return subType;
	}

	

	public void makeList0(List<Map<String,Object>> list){
		title = (String) list.get(0).get("title");
		contentId = (String) list.get(0).get("contentId");
		initTopView(title);
	}
	
	
	/**
	 * Also broadcasts action_flashMainActivity. subType "1" removes the subscribe footer and
	 * clears the pending subscription refresh; any other value shows the footer.
	 */
	public void makeList1(List<Map<String,Object>> list){
		if(!StringUtil.isBlank(list)){
			subType = (String) list.get(0).get("subType");
			fee = (String) list.get(0).get("fee");
			name = (String) list.get(0).get("name");
			businessId = (String) list.get(0).get("id");
			sendType = (String) list.get(0).get("sendType");
			Intent intent = new Intent();
			intent.setAction(IntentConstants.action_flashMainActivity);
			sendBroadcast(intent);
			if(subType.equals("1")){
				reflashSubscribe_begin = false;
				removeFootView();
			}else{
				addFootView();
			}
		}
	}
	
	public void addFootView(){
		// The null check keeps at most one footer. removeFootView resets it to null so the footer
		// can be inflated again.
		if(footView == null){
			footView = LayoutInflater.from(this).inflate(R.layout.news_detail_footer, null);
			listView.addFooterView(footView);
			Button subscribe = (Button) footView.findViewById(R.id.new_detail_citem_footer_btn);
			subscribe.setOnClickListener(this);
		}

	}
	public void removeFootView(){
		if(footView != null){
			listView.removeFooterView(footView);
			footView = null;
		}

	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	

	/**
	 * Subconfig rows are cached only when subType is "0" and an id came with list 1.
	 */
	public void makeList2(List<Map<String, Object>> list){
		if("0".equals(subType)){
			if(businessId != null){
				DbNewsListSubconfig dbSub = new DbNewsListSubconfig(context);
				dbSub.cacheToDb(list,businessId);				
			}
		}
		
	}
	
	/**
	 * The rows are shown first and then cached under the paper's id and this content id
	 * from the reply, so readDataFromDb can show them when a later request fails.
	 */
	public void makeList3(List<Map<String, Object>> list,String businessId,String sendId){
		setAdapter(list);
		db.cacheToDb(list, this.businessId, this.contentId,this.title);
	}
	
	public void readDataFromDb(String businessId,String sendId){
		List<Map<String, Object>> list2 = db.getNewsDetailById(businessId, sendId);
		Log.d("db", "readDataFromDb  list2="+list2);
		if(list2 != null && !list2.isEmpty()){
			title = (String) list2.get(0).get("title");
			initTopView(title);
			if(adapter == null){
				adapter = new NewsDetailAdapter(context, list2, changeFont);
				((NewsDetailAdapter)adapter).setTitle(title);
				listView.setAdapter(adapter);
			}else{
				updateAdapter(list2);
			}
		}
		// Loading is hidden even when the cache has no rows.
		loading.setVisibility(View.INVISIBLE);
	}
	

	
	public void initTitle(String title,String isSubscribe){
		setText(R.id.header_center_title, title);
		if(isSubscribe.equals("0")){
			setBtnTextAndOnClick(R.id.header_right_btn, R.string.book, this);
		}else{
			setBtnTextAndOnClick(R.id.header_right_btn, R.string.old_news_review, this);
		}
	}
	
	
	/**
	 * One receiver serves three actions, so onDestroy needs only one unregisterReceiver call.
	 */
	public void registerReceive(){
		IntentFilter initfont = new IntentFilter(ChangeFont.actionInitFont);
		IntentFilter action_reflashSubscribe = new IntentFilter(IntentConstants.action_reflashSubscribe);
		IntentFilter action_flashUnidentification = new IntentFilter(IntentConstants.action_flashUnidentification);
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, initfont);
		registerReceiver(myReceiver, action_reflashSubscribe);
		registerReceiver(myReceiver, action_flashUnidentification);
		
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		listenNetStateReceiver.setOnNetworkAvailableListener(this);
		listenNetStateReceiver.bind();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_detail_font_select:
			changeFont.makeFont();
			break;
		case R.id.new_detail_citem_footer_btn:
			makeBook();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * 订阅&退订
	 */
	public void makeBook(){	
		Message msg = new Message(this);
		NewsTop newsTop = new NewsTop(this,msg);
		newsTop.startSubscribe(businessId, fee, name);
	}

	
	@Override
	protected void onDestroy() {	
		if(freshSubject != null){
			freshSubject.unregistObject(this);
		}
		if(myReceiver != null){
			unregisterReceiver(myReceiver);	
		}
		if(listenNetStateReceiver != null){
			listenNetStateReceiver.unbind();
		}
		super.onDestroy();
	}
	
	@Override
	public void setAdapter(List<Map<String, Object>> list) {
		if(!StringUtil.isBlank(list)){
			if(adapter == null){
				adapter = new NewsDetailAdapter(context, list, changeFont);
				((NewsDetailAdapter)adapter).setTitle(title);
				listView.setAdapter(adapter);
			}else{
				updateAdapter(list);
			}
		}
	}
	
	/**
	 * removeLogIn cancels a queued FRESH_SUBSCRIBE. resetLogIn sends one at once, but only while a
	 * subscription refresh is pending.
	 */
	public void removeLogIn(){
		freshHandler.removeMessages(FRESH_SUBSCRIBE);
	}
	
	public void resetLogIn(){
		if(reflashSubscribe_begin){
			freshHandler.sendEmptyMessage(FRESH_SUBSCRIBE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) returns false without calling super. Only repeated
		// presses reach the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
		  return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void Update() {
		Log.d(ChangeFont.TAG, "freshSubject.Update()");
		listViewFresh();
	}
	
	/**
	 * Created during field initialisation with the default constructor, so messages run on the
	 * thread that built the activity. Both codes only notify freshSubject.
	 */
	class FreshHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case FRESH_PAGE:
				freshSubject.notifyObject();
				break;
			case FRESH_SUBSCRIBE:
				freshSubject.notifyObject();
				break;
			}
		}
	}
	
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ChangeFont.actionInitFont)){
				Log.d(ChangeFont.TAG, "onReceive actionInitFont");
				if(adapter != null){
					// The scroll state is saved before the same list is rebound with the new font
					// and restored after, so the position survives.
					state = listView.onSaveInstanceState();
					List<Map<String, Object>> list = adapter.getList();
					updateAdapter(list);
					listView.onRestoreInstanceState(state);
				}
			}else if(intent.getAction().equals(IntentConstants.action_reflashSubscribe)){
				Log.d(ChangeFont.TAG, "onReceive action_reflashSubscribe");
				// A subscription refresh starts only when getInfo does not report
				// unidentification.
				if(!getInfo.isUnidentification()){
					reflashSubscribe_begin = true;
					freshHandler.sendEmptyMessage(FRESH_SUBSCRIBE);
				}
			}
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("reflashSubscribe_begin", reflashSubscribe_begin);
		outState.putString("subType", subType);
		outState.putString("fee", fee);
		outState.putString("name", name);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		reflashSubscribe_begin = savedInstanceState.getBoolean("reflashSubscribe_begin");
		subType = savedInstanceState.getString("subType");
		name = savedInstanceState.getString("name");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Results are passed to the Umeng SSO handler for this request code. Codes without a
		// handler are ignored.
		UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onNetworkAvailable() {
	}

	@Override
	public void onNetworkUnavailable() {
	}

	@Override
	public void onWifiToMobile(String network_name) {
	}

	@Override
	public void onOtherToMobile(String network_name) {
	}
	
	public void checkNetWork(){
		// The preference defaults to true. onMobileAvailable sets it to false, so the
		// mobile-traffic toast appears only until it has been shown once.
		boolean firstFlag = Util.getSharePreParam(context, "News4gDetailActivityFistIn", true);
		if(firstFlag){
			if(listenNetStateReceiver != null){
				listenNetStateReceiver.checkConnectionOnDemand();
			}			
		}
	}

	@Override
	public void onMobileAvailable(String network_name) {
		Toast.makeText(this, "正在使用"+network_name+"网络，将会消耗网络流量", 2000).show();
		Util.setSharePreParam(context, "News4gDetailActivityFistIn", false);
	}

	@Override
	public void onMobileToOther(String network_name) {
	}
	
	
}
