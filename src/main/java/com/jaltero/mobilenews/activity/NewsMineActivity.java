/*
 * Lists the user's subscribed news services in a pull-to-refresh grid and opens a service's detail
 * screen when one is tapped. gridViewFresh decides the path: an unidentified user only gets the
 * tip panel with a login prompt, while any other user triggers a request for list type 2 starting
 * at page 1. A successful response fills or updates the grid adapter, turns on pull-from-start and
 * caches the rows to DbNewsList on a background thread. A non-zero return code falls back to rows
 * cached under type "2". The tip button either starts login, whose successful result refreshes the
 * grid again, or switches the parent MainActivity's pager.
 */
package com.jaltero.mobilenews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jaltero.db.DbNewsList;
import com.jaltero.mobilenews.GetInfo;
import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsMineGridAdapter;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;

import java.util.List;
import java.util.Map;

public class NewsMineActivity extends NewsListActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	GridView gridView;
	PullToRefreshGridView refreshGridView;
	/**
	 * list holds the rows of the latest successful response; if a response carries no inner list,
	 * the previous rows stay here.
	 */
	List<Map<String, Object>> list, list3;
	DbNewsList db;
	
	View tip;
	GetInfo getInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_mine);
		init();
	}

	/**
	 * initView must run first, because gridViewFresh, reached from initGridView, uses loading, tip
	 * and db.
	 */
	void init() {
		initView();
		initGridView();

	}

	public void initView() {

		loading = findViewById(R.id.message);

		tip = findViewById(R.id.news_mine_tip);
		// Shared by the background cache write in doNetWork and by readFromDb.
		db = new DbNewsList(context);

		setBtnTextAndOnClick(R.id.news_mine_tip_btn, R.string.access,
				this);

	}

	public void initGridView() {
		initRefreshView();
		gridView = refreshGridView.getRefreshableView();
		gridView.setOnItemClickListener(this);
		// getInfo has to exist before gridViewFresh, which queries it first thing.
		getInfo = new GetInfo(this);

		gridViewFresh();
	}

	// 初始化下啦刷新类
	public void initRefreshView() {
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.news_mine_grid);
		// Pulling stays off until the first non-empty response switches the mode to
		// PULL_FROM_START.
		refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {

						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 更新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						gridViewFresh();

					}
				});

	}

	public void gridViewFresh() {
		Log.d("onCheckedChanged", "gridViewFresh");
		// Restarts paging so doNetWork requests page 1; doNetWork advances page itself after using
		// it.
		page = 1;
		isPageAdding = false;
		if (!getInfo.isUnidentification()) {

			setText(R.id.news_mine_tip_tips, R.string.unsubscribe_user);
			startConnectNetWork(2);

		} else {

			// Unidentified users get no network request, only the tip panel, and any running pull
			// animation is stopped.
			setText(R.id.news_mine_tip_tips, R.string.unidentification_user);
			loading.setVisibility(View.INVISIBLE);
			tip.setVisibility(View.VISIBLE);
			refreshGridView.onRefreshComplete();
		}
	}

	public void startConnectNetWork(int type) {

		// Without a network the cache is not consulted; only the pull animation is ended.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000)
					.show();
			refreshGridView.onRefreshComplete();
		} else {

			doNetWork(type);
		}

	}

	public void doNetWork(int type) {
		Interface itf = Interface.getInstance();
		itf.init(context);
		// page++ sends the current value and then advances it: after gridViewFresh the request
		// carries 1 and page is left at 2.
		itf.doGetNewsList(context, page++, type, new Interface.DataCallBack1() {

			@Override
			public void data(int returnCode, String dataString,
					List<List<Map<String, Object>>> data, boolean isAction) {
				// Every response, whatever its return code, ends the pull animation and hides the
				// loading view.
				refreshGridView.onRefreshComplete();
				loading.setVisibility(View.INVISIBLE);

				if (returnCode == 0) {
					// When getInfo judges the response as having no subscriptions, the tip panel
					// is shown instead of updating the grid.
					if (!getInfo.isUnsubscribe(data)) {

						tip.setVisibility(View.INVISIBLE);
						if (data.size() >= 1)
							list = data.get(0);
						
						if (list != null && !list.isEmpty()) {

							// The first non-empty response creates the adapter; later ones hand
							// the new rows to the existing adapter and redraw it.
							if (adapter == null) {
								list3 = initData();
								adapter = new NewsMineGridAdapter(context, list);
								gridView.setAdapter(adapter);
							} else {
								((NewsMineGridAdapter) adapter).setNewItems(list);
								adapter.notifyDataSetChanged();
							}

							refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

							// The cache write runs off the UI thread with this response's rows and
							// page, taken now: page has already advanced past it.
							final List<Map<String, Object>> rows = list;
							final String rowsPage = String.valueOf(page - 1);
							Thread thread = new Thread(new Runnable() {

								public void run() {
									db.cacheToDb(rows, "2", rowsPage);
								}
							});
							thread.start();
						}

					} else {

						tip.setVisibility(View.VISIBLE);
					}

				} else {

					// A non-zero return code shows rows cached by earlier successful responses.
					readFromDb();
				}

			}

		});
	}

	public void readFromDb() {

		// Reads only when rows tagged NEWS_TYPE "2" exist, the same type doNetWork passes to
		// cacheToDb.
		if (db.contain("NEWS_TYPE", "2")) {
			List<Map<String, Object>> list = db.getNewsListByType("2");
			if (list != null && !list.isEmpty()) {

				// A new adapter replaces any existing one, so cached rows are not merged with rows
				// already shown.
				adapter = new NewsMineGridAdapter(context, list);
				gridView.setAdapter(adapter);
			}

			// 最后一页不能下拉加载
			refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid item is a row map from the response or cache; its "id", "name", "fee" and
		// "description" become extras for the detail screen.
		Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
		if (map != null) {
			Intent intent = new Intent(getApplicationContext(),
					NewsMineDetailActivity.class);
			String businessId = (String) map.get("id");
			intent.putExtra("businessId", businessId);
			String name = (String) map.get("name");
			intent.putExtra("name", name);
			String tariff = (String) map.get("fee");
			intent.putExtra("fee", tariff);
			String subType = (String) map.get("subType");
			//  0是未定制
			intent.putExtra("subType", "1");
			intent.putExtra("sendType", "1");
			// An empty sendId is passed on to the detail request and is also part of the detail
			// screen's cache key.
			intent.putExtra("sendId", "");
			String descrip = (String) map.get("description");
			intent.putExtra("description", descrip);
			startActivity(intent);

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				Interface itf = Interface.getInstance();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// The first back press returns false without calling super, so this activity does not
			// handle it or finish itself; repeats and other keys go to super.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.news_mine_tip_btn: {
			
			// Uses the same check as gridViewFresh, so the button logs in exactly when the tip
			// shows the unidentified-user text.
			if (getInfo.isUnidentification()) {
				onLogin();
			} else {
				
				onAccess();
			}
			break;
		}
		default:
			break;
		}

	}


	// 登录事件
	public void onLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(IntentConstants.from_where, "otherActivity");
		// The result comes back through onActivityResult, which refreshes the grid on RESULT_OK.
		startActivityForResult(intent, IntentConstants.requestCode_Login);
	}

	
	
	
	// 切换到主界面第三页去订阅
	public void onAccess() {

		// getParent must return a MainActivity; this activity runs as its embedded child.
		MainActivity mainActivity = (MainActivity) getParent();
		mainActivity.getViewPager().setCurrentItem(2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IntentConstants.requestCode_Login
				&& resultCode == RESULT_OK) {
			// After a successful login the grid reloads from page 1, now taking the network path.
			gridViewFresh();
		}
	}

}
