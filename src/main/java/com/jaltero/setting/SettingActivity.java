/*
 * Main settings screen: it lists setting entries and dispatches taps by list position to cache
 * cleaning, an update check, an about page or an SMS recommendation. The list is built from a
 * SettingObject initialised with the stored theme and shown through SettingListAdapter, which also
 * handles the check boxes. The activity registers itself with Application in onCreate and
 * unregisters in onDestroy. Header, brightness and back handling come from BaseSettingActivity.
 */
package com.jaltero.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsListSubconfig;
import com.jaltero.db.DbOldNewsList;
import com.jaltero.mobilenews.R;
import com.jaltero.net.ImageCache;
import com.jaltero.open.UpdateManager;
import com.jaltero.setting.settingconstants.Constants;
import com.jaltero.setting.settingconstants.SettingObject;
import com.jaltero.social.ShareManager;
import com.jaltero.system.Application;

public class SettingActivity extends BaseSettingActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	Bundle _savedInstanceState;

	private static final int TOAST_SHOW_TIME = Toast.LENGTH_SHORT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, so the title bar is removed before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		Application application = (Application) getApplication();
		// Paired with removeActivity in onDestroy.
		application.addActivity(SettingActivity.this);
		init();
		_savedInstanceState = savedInstanceState;
	}

	public void init() {
		initSettingList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) returns false without calling doBack, so
		// BaseSettingActivity's keyboard hiding and exit transition are skipped and the event is
		// left unhandled here. Only auto-repeats reach the base class, which calls doBack.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 初始化设置项列表
	 */
	public void initSettingList() {
		ListView settingList = (ListView) findViewById(R.id.settings_list);
		settingList.setOnItemClickListener(this);
		settingList.setOnItemLongClickListener(this);
		SettingObject setting = new SettingObject();
		// init is static and takes the theme, and the adapter later reads rows through the static
		// getCategory.
		SettingObject.init(Config.getcurrentTheme(this));
		SettingListAdapter adapter = new SettingListAdapter(this, setting);
		settingList.setAdapter(adapter);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes long presses, so they do not also act as clicks.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startSetting(position);
	}

	/**
	 * 启动相应的设置项
	 * @param position 设置项的索引
	 */
	public void startSetting(int position) {

		Log.d("luna", "parent == settingList");
		// Positions matching none of the four constants do nothing here.
		switch (position) {
		case Constants.SETTING_CLEAN_CACHE_INT:
			// Clearing runs off the UI thread; see AsynCleanTemp.
			new AsynCleanTemp().execute();
			break;
		case Constants.SETTING_VERSION_UPDATE_INT:
			doVersionUpdate();
			break;
		case Constants.SETTING_ABOAT_INT:
			switchToActivity(AboatActivity.class);
			break;
		case Constants.SETTING_RECOMMEND_TO_FRIENDS_INT:
			switchToSendSmsActivity();
			break;
		default:
			break;
		}
	}
	
	private void bindPlatform() {
		ShareManager shareManager = ShareManager.getInstance(context);
		shareManager.login();
	}

	//掉起短信应用
	public void switchToSendSmsActivity() {
		String msg = getString(R.string.recommend_you_download_sichuan_paper);// 信息内容
		// ACTION_VIEW with the SMS MIME type opens a messaging app with sms_body prefilled; no
		// recipient is set.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", msg);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	/**
	 * 检测软件版本更新
	 */
	public void doVersionUpdate() {
		UpdateManager manager = new UpdateManager(SettingActivity.this);
		// The listener is attached before checkUpdateInfo, so it is in place to receive the
		// result.
		manager.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
			@Override
			public void onUpdate(int updateState) {
				switch (updateState) {
        		// A forced update closes this screen, the latest version shows a toast, others are
        		// ignored.
        		case UpdateManager.UPDATE_FORCED:
        			finish();
        			break;
        		case UpdateManager.LATEST:
        			Toast.makeText(getApplicationContext(), R.string.is_the_latest_version, TOAST_SHOW_TIME).show();
        			break;
        		default:
        			break;
        		}
			}
		});
		manager.checkUpdateInfo(false);
	}

	/**
	 * 切换主题
	 */
	public void changeTheme() {
		finish();
		// 0 gives the revealed screen no enter animation, while this screen leaves with
		// push_down_out.
		overridePendingTransition(0, R.anim.push_down_out);
	}

	/**
	 * 切换到指定activity
	 * @param cla
	 */
	public void switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(this, cla);
		startActivity(intent);
		// Same animation pair that BaseSettingActivity uses when animFlag is true.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 异步清理缓存数据
	 *
	 */
	class AsynCleanTemp extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// Runs on a worker thread and clears the image cache, then three news tables; the
			// params are not read.
			ImageCache imgcache = ImageCache.getInstance();
			imgcache.clean();
			
			DbNewsDetai newsDetai = new DbNewsDetai(context);
			newsDetai.clear();
			DbOldNewsList newsList = new DbOldNewsList(context);
			newsList.clear();
			DbNewsListSubconfig sub = new DbNewsListSubconfig(context);
			sub.clear();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, where the Toast must be shown.
			Toast.makeText(getApplicationContext(),
					R.string.has_been_clean_cache, TOAST_SHOW_TIME).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((Application) getApplication()).removeActivity(this);
	}
}
