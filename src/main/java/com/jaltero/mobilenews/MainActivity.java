/*
 * Hosts the app's five main screens as embedded activities shown in a swipeable ViewPager, with a
 * radio tab bar and a title bar whose right button acts on the 4G detail screen. Tab taps and page
 * swipes both end in setSelector, which moves the pager and refreshes the chosen screen.
 * Broadcasts toggle night mode or reset the right button. A successful login result triggers a
 * subscription.
 */
package com.jaltero.mobilenews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.mobilenews.activity.MicroNewsActivity;
import com.jaltero.mobilenews.activity.News4gDetailActivity;
import com.jaltero.mobilenews.activity.NewsMineActivity;
import com.jaltero.mobilenews.activity.NewsTopActivity;
import com.jaltero.mobilenews.inteface.HandlerMsgBroadcastReceiver;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.setting.ScreenBrightness;
import com.jaltero.setting.SettingActivity;
import com.jaltero.system.Application;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.Util;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MainActivity extends ActivityGroup implements
		OnCheckedChangeListener, OnClickListener {

	public static final String CURRENT_SELECTOR = "currentSelector";
	/**
	 * Event time of the last back press that showed the exit toast; it is 0 until the first such
	 * press.
	 */
	private long preTime = 0;
	private ViewPager viewPager;
	/**
	 * Index of the selected page, 0 to 4, in the order initPageView adds the pages.
	 */
	int currentId = 0;
	private ArrayList<View> pageViews;
	/**
	 * Window in milliseconds in which a second back press exits.
	 */
	private static int WAIT_TIME = 2000;
	private int ITEM_NUM = 5;
	MyReceiver receiver = null;
	HandlerMsgBroadcastReceiver msgReceiver = null;
	/**
	 * Static, so the title bar progress bar can be reached without a MainActivity reference;
	 * initTitleBar sets it.
	 */
	public static ProgressBar webProgressBar;
	Button btn_news_4g, btn_news_mine, btn_news_tiny, btn_news_setting;// 标题栏

	RelativeLayout bottom_layout;

	@SuppressLint("NewApi")
	Button btn_news_top;
	Button header_right_btn;
	String[] intentActions;
	ImageView img;
	int themePage;
	int startLeft = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置夜间模式
		ScreenBrightness.setMode(this);
		super.onCreate(savedInstanceState);
		Application app = (Application) getApplication();
		app.addActivity(this);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		init();
	}

	void init() {
		// Order matters: initTitleBar must set header_right_btn, and initView must start the
		// embedded activities and build the pager, before initSelector calls setSelector.
		// setSelector does nothing while viewPager is null.
		registerReceiver();
		initParam();
		initTabView();
		initTitleBar();
		initView();
		initSelector();
	}

	void initParam() {
		Message message = new Message(this);
		Start start = new Start(this, message);
		// Unlike the splash screen, nothing here waits for this startup run to finish, so the
		// completion callback is empty.
		start.init(new Start.InitOverListenner() {
			public void setInitOver() {

			}
		});
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ScreenBrightness.ACTION_CHANGE_MODE);

		IntentFilter flashFilter = new IntentFilter();
		flashFilter.addAction(IntentConstants.action_flashMainActivity);
		// The same receiver is registered once per filter, so it gets both the night-mode action
		// and the refresh action; a single unregisterReceiver call in onDestroy removes every
		// filter registered for it.
		registerReceiver(receiver, filter);
		registerReceiver(receiver, flashFilter);
		msgReceiver = new HandlerMsgBroadcastReceiver();
		Message.registerReceiver(this, msgReceiver);
	}

	public void initSelector() {
		setSelector(currentId);
	}

	void initView() {
		initPageView();
		initPagerView();
	}

	public void initTabView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.main_news_radio);
		rg.setOnCheckedChangeListener(this);
	}

	public void initPagerView() {
		viewPager = (ViewPager) findViewById(R.id.news_pager);// 得到viewPager对象
		PapersPageAdapter papersPageAdapter = new PapersPageAdapter(this,
				pageViews);
		viewPager.setAdapter(papersPageAdapter);// 给ViewPager设置适配器
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			// A swipe clicks the tab button for the new page so that the tab bar follows.
			// onCheckedChanged maps these same ids back to indexes 0 to 4 and calls setSelector.
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					btn_news_4g = (Button) findViewById(R.id.main_news_4g);
					btn_news_4g.performClick();
					break;
				case 1:
					btn_news_mine = (Button) findViewById(R.id.main_news_mine);
					btn_news_mine.performClick();
					break;
				case 2:
					btn_news_top = (Button) findViewById(R.id.main_news_top);
					btn_news_top.performClick();
					break;
				case 3:
					btn_news_tiny = (Button) findViewById(R.id.main_news_tiny);
					btn_news_tiny.performClick();
					break;
				case 4:
					btn_news_setting = (Button) findViewById(R.id.main_settings);
					btn_news_setting.performClick();
					break;
				}

			};

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});// 添加滑动监听器
	}

	public void initTitleBar() {
		this.setText(R.id.header_center_title, R.string.name);
		webProgressBar = (ProgressBar) findViewById(R.id.header_progressBar);

		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		this.findViewById(R.id.header_left_btn).setVisibility(View.INVISIBLE);
	}

	public void setSelector(int id) {
		this.currentId = id;
		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		// Until initPagerView has run, viewPager is null and only currentId is stored.
		if (viewPager != null) {
			ThreadPoolManager threadPool = ThreadPoolManager.getInstance();
			threadPool.pauseAllThread();
			viewPager.setCurrentItem(currentId);
			// These lookups must use the same tags that initPageView starts the activities under.
			NewsMineActivity newsMineActivity = (NewsMineActivity) getLocalActivityManager().getActivity("NewsMineActivity");
			News4gDetailActivity news4gDetailActivity = (News4gDetailActivity) getLocalActivityManager().getActivity("News4gDetailActivity");
			NewsTopActivity newsTopActivity = (NewsTopActivity) getLocalActivityManager().getActivity("NewsTopActivity");
			MicroNewsActivity microNewsActivity = (MicroNewsActivity) getLocalActivityManager().getActivity("MicroNewsActivity");
			switch (currentId) {
			/**
			 * 点击“掌上4g”的逻辑
			 */
			case 0:
				// Only the 4G page shows the right title button; every other case hides it and
				// calls removeLogIn on the 4G activity.
				news4gDetailActivity.resetLogIn();
				header_right_btn.setVisibility(View.VISIBLE);
				news4gDetailActivity.checkNetWork();

				break;
			/**
			 * 点击“我的”的逻辑
			 */
			case 1:
				news4gDetailActivity.removeLogIn();
				newsMineActivity.gridViewFresh();
				header_right_btn.setVisibility(View.INVISIBLE);
				break;
			/**
			 * 点击“发现”的逻辑
			 */
			case 2:
				news4gDetailActivity.removeLogIn();
				newsTopActivity.listViewFresh();
				header_right_btn.setVisibility(View.INVISIBLE);
				break;
			/**
			 * 点击“微新闻”的逻辑
			 */
			case 3:
				news4gDetailActivity.removeLogIn();
				// The micro news page is initialised only on its first selection, but it checks
				// the network each time it is selected.
				if (microNewsActivity.isLoad == false) {
					microNewsActivity.init();
				}
				microNewsActivity.checkNetWork();
				header_right_btn.setVisibility(View.INVISIBLE);
				break;
			case 4:
				news4gDetailActivity.removeLogIn();
				header_right_btn.setVisibility(View.INVISIBLE);
				break;
			}

		}
	}

	
	/**
	 * 根据获取的数值，设置右上角按钮的文本和背景
	 */
	private void setRightButton() {
		News4gDetailActivity news4gDetailActivity = (News4gDetailActivity) getLocalActivityManager()
				.getActivity("News4gDetailActivity");
		// Nothing changes if the 4G activity has not been started or its subType is null. For
		// example, subType "1" gives the old-news-review text with the btn_old background, while
		// "2" or any other value gives the subscribe text with btn_book.
		if(news4gDetailActivity!=null){
			String subType = news4gDetailActivity.getSubType();
			if (subType!=null) {
				// This is where the button gets onClick as its handler; onClick reads the text set
				// below to decide what to do.
				header_right_btn .setOnClickListener(this);
				if (subType.equals("1")) {
					header_right_btn.setText(R.string.old_news_review);
					header_right_btn.setBackgroundResource(R.drawable.btn_old);
				} else {
					header_right_btn.setBackgroundResource(R.drawable.btn_book);
					header_right_btn.setText(R.string.subscribe);
				}
			}
		}
	}

	public void saveSelector(int id) {
		// Saves the page index in shared preferences under currentSelector; getSelector returns 0
		// when nothing is stored.
		Util.setSharePreParam(this, CURRENT_SELECTOR, id);
	}

	public int getSelector() {
		return Util.getSharePreParam(this, CURRENT_SELECTOR, 0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long currentTime = event.getEventTime();
		// Only the first press of the back key counts, not the auto-repeats while it is held.
		// Example: a press at event time 10000 with preTime 0 differs by 10000, which is at least
		// WAIT_TIME, so it shows the toast and sets preTime to 10000; a press at 11500 then
		// differs by 1500 and finishes the activity. Returning true stops the default back
		// handling from closing the screen on the first press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.d("event", this.getClass() + "currentTime=" + currentTime);
			if ((currentTime - preTime) >= WAIT_TIME) {// 0-preTime>2000
				Toast.makeText(this, R.string.again_to_exit_program, 1000)
						.show();
				preTime = currentTime;
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// startLeft is kept across recreation under the key startLeft, and onRestoreInstanceState
		// reads it back.
		outState.putInt("startLeft", startLeft);

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		startLeft = savedInstanceState.getInt("startLeft");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void unregisterReceiver() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		if (msgReceiver != null) {
			this.unregisterReceiver(msgReceiver);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((Application) getApplication()).removeActivity(this);
		// Removes the activity from the application's list and drops both receivers that
		// registerReceiver set up.
		unregisterReceiver();
	}

	public void setText(int id, int strId) {
		// A string id of 0 means no text, so the view is left unchanged; setBtnText follows the
		// same rule.
		if (strId != 0) {
			TextView logo_text = (TextView) findViewById(id);
			logo_text.setText(strId);
		}
	}

	public void setText(int id, String str) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(str);
	}

	public void setTextColor(int id, int color) {
		TextView textView = (TextView) findViewById(id);
		textView.setTextColor(getResources().getColor(color));
	}

	public void setBtnText(int buttonId, int buttonTextId) {
		// 字体显示
		if (buttonTextId != 0) {
			Button button = (Button) findViewById(buttonId);
			button.setText(buttonTextId);
		}
	}

	public Intent createIntent(Class<?> cla) {
		return new Intent(MainActivity.this, cla);
	}

	public void initPageView() {
		// 得到第一页
		pageViews = new ArrayList<View>();
		// Each page is an embedded activity started under a string tag that setSelector and other
		// methods look up later; its decor view becomes a pager page. The add order fixes the
		// indexes: 0 is the 4G detail page, 1 mine, 2 top, 3 micro news and 4 settings.
		Intent intent1 = createIntent(News4gDetailActivity.class);
		View view1 = getLocalActivityManager().startActivity(
				"News4gDetailActivity", intent1).getDecorView();
		// 得到第二页
		// news_mine
		Intent intent2 = createIntent(NewsMineActivity.class);
		View view2 = getLocalActivityManager().startActivity(
				"NewsMineActivity", intent2).getDecorView();

		// 得到第三页
		// news_top
		Intent intent3 = createIntent(NewsTopActivity.class);
		View view3 = getLocalActivityManager().startActivity(
				"NewsTopActivity", intent3).getDecorView();

		// 得到第四页
		// news_tiny
		Intent intent4 = createIntent(MicroNewsActivity.class);
		View view4 = getLocalActivityManager().startActivity(
				"MicroNewsActivity", intent4).getDecorView();

		// 得到第五页
		// news_setting
		Intent intent5 = createIntent(SettingActivity.class);
		View view5 = getLocalActivityManager().startActivity(
				"SettingActivity", intent5).getDecorView();

		// 将要分页显示的View装入数组中
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);
		pageViews.add(view5);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches on the checked button id and maps each tab to the page index of the same
		// screen.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.main_news_4g:
			setSelector(0);
			break;

		case R.id.main_news_mine:
			setSelector(1);
			break;

		case R.id.main_news_top:
			setSelector(2);
			break;

		case R.id.main_news_tiny:
			setSelector(3);
			break;

		case R.id.main_settings:
			setSelector(4);
			break;
		}
	}

	/**
	 * 自定义广播接收器
	 * 
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A change-mode broadcast applies night mode through ScreenBrightness.changeMode.
			if (action.equals(ScreenBrightness.ACTION_CHANGE_MODE)) {
				// 修改夜间模式
				ScreenBrightness.changeMode(MainActivity.this);
			}else if(action.equals(IntentConstants.action_flashMainActivity)){
				// The refresh action reads subType from the 4G page again and resets the right
				// button's text, background and click handler.
				setRightButton();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Only header_right_btn is given this listener, so v is that button. Text ending with the
		// old-news-review string reviews old news; any other text starts a subscription. Both use
		// the 4G page's businessId and name, and subscribing also uses its fee.
		Button btn = (Button) v;
		String text = (String) btn.getText();
		News4gDetailActivity news4gDetailActivity = (News4gDetailActivity) getLocalActivityManager()
				.getActivity("News4gDetailActivity");

		NewsTop newsTop = new NewsTop(this);
		String fee = news4gDetailActivity.getFee();
		String name = news4gDetailActivity.getName();
		String businessId = news4gDetailActivity.getBusinessId();
		if (text.endsWith(this.getString(R.string.old_news_review))) {
			newsTop.reviewOldNews(businessId, name);
		} else {
			newsTop.startSubscribe(businessId, fee, name);
		}

	}

	/**
	 * 订 阅
	 */
	public void makeBook(){
		// Subscribes at once with the 4G page's business id, fee and name; onActivityResult calls
		// this after a successful login.
		NewsTop newsTop = new NewsTop(this);
		News4gDetailActivity news4gDetailActivity = (News4gDetailActivity) getLocalActivityManager()
				.getActivity("News4gDetailActivity");
		String fee = news4gDetailActivity.getFee();
		String name = news4gDetailActivity.getName();
		String businessId = news4gDetailActivity.getBusinessId();
		newsTop.subscribeNow(businessId, fee, name);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a login started with requestCode_Login that returns RESULT_OK leads to the
		// subscription; any other result is ignored.
		if (requestCode == IntentConstants.requestCode_Login) {
			if (resultCode == Activity.RESULT_OK) {
				makeBook();
			}
		}
	}

}
