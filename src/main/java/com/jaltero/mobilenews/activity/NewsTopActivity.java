/*
 * Shows the top news list in a pull-to-refresh list, filling it from the network with news type 1
 * and falling back to cached rows of type "1" in DbNewsList when a request fails or returns
 * nothing. Pull-to-refresh stays disabled until a first list is on screen; after that a pull
 * restarts loading from page 1. Scrolling to the bottom while idle calls loadMore(1). Tapping a
 * row opens NewsTopDetailActivity with the row's fields, and a login result resumes a subscription
 * through the shared NewsTop helper.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.db.DbNewsList;
import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsTopListAdapter;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.net.Interface;

import java.util.List;
import java.util.Map;

public class NewsTopActivity extends NewsListActivity implements AbsListView.OnScrollListener {
	PullToRefreshListView refreshListView;
	DbNewsList db;
	/**
	 * The same helper is given to every adapter and used by onActivityResult, so a subscription
	 * resumed after login goes through the helper the list rows use.
	 */
	NewsTop newsTop;
	int TOAST_SHOW_TIME = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_top);
		init();
	}

	void init() {
		initView();
		initListView();
	}

	public void initView() {
		loading = findViewById(R.id.message);
		Message msg = new Message(this);
		newsTop = new NewsTop(this, msg);
	}

	public void initListView() {
		initRefreshView();
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		db = new DbNewsList(context);
		listView.setOnScrollListener(this);
	}

	public void initRefreshView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.news_top_list);
		// Disabled at first so no pull can start a refresh before any data is shown; readFromDb
		// and the first successful load switch it to PULL_FROM_START.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				listViewFresh();
			}
		});
	}

	public void readFromDb(ListView listView) {
		Log.d("readFromDb", "readFromDb" + db.contain("NEWS_TYPE", "1"));
		// The loading view is hidden and pull enabled only when the cache holds type "1" rows;
		// otherwise the screen stays in its loading state. The adapter is replaced only when the
		// cached list is non-empty.
		if (db.contain("NEWS_TYPE", "1")) {
			List<Map<String, Object>> list = db.getNewsListByType("1");
			Log.d("readFromDb", "list" + list);
			if (list != null && !list.isEmpty()) {
				adapter = new NewsTopListAdapter(context, list, newsTop);
				listView.setAdapter(adapter);
			}
			loading.setVisibility(View.INVISIBLE);
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void listViewFresh() {
		page = 1;
		isPageAdding = false;
		// Reaching the last page removes the footer and sets footView to null, so a refresh adds
		// it again and resets page to 1 to start from the top.
		addFooterView(listView, R.layout.load_more_);
		loadData();
	}

	public void loadData() {
		doNetWork(1);
	}

	/**
	 * Requests the current page of the news list of the given type.
	 * 
	 * @param type
	 */
	public void doNetWork(int type) {
		Interface itf = Interface.getInstance();
		itf.init(context);
		itf.doGetNewsList(context, page, type, new Interface.DataCallBack1() {
			@SuppressWarnings("unchecked")
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists, boolean isLastPage) {

				// The pull indicator is closed first, whatever the result.
				refreshListView.onRefreshComplete();
				// if return error
				if (returnCode != 0 || lists.isEmpty()) {
					readFromDb(listView);
				} else {
					if (lists.size() > 0) {
						// The first list is the page to show; it is removed so only the remaining
						// lists go to doTask along with it.
						List<Map<String, Object>> list = lists.remove(0);
						if (list != null && !list.isEmpty()) {
							// The first load creates the adapter and leaves the loading state;
							// later loads replace the adapter's items with this page.
							if (adapter == null) {
								adapter = new NewsTopListAdapter(context, list, newsTop);
								listView.setAdapter(adapter);
								loading.setVisibility(View.INVISIBLE);
								refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								adapter.setNewItems(list);
								adapter.notifyDataSetChanged();
							}
							doTask(lists, list, page, context);
						}
						// Example: page 1 that is not the last sets page to 2 for the next
						// request; on the last page the footer is dropped and footView set to
						// null, marking the end.
						if (!isLastPage) {
							page++;
						} else {
							if (footView != null) {
								listView.removeFooterView(footView);
							}
							footView = null;
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(position);
		// Each value read here must be a String or null, or the cast throws. The row's "id" is
		// sent as "businessId"; the other keys keep their names.
		if (map != null) {
			Intent intent = new Intent(getApplicationContext(), NewsTopDetailActivity.class);
			String businessId = (String) map.get("id");
			intent.putExtra("businessId", businessId);
			String name = (String) map.get("name");
			intent.putExtra("name", name);
			String tariff = (String) map.get("fee");
			intent.putExtra("fee", tariff);
			String subscribe = (String) map.get("subType");
			intent.putExtra("subType", subscribe);
			String descrip = (String) map.get("description");
			intent.putExtra("description", descrip);
			String sendType = (String) map.get("sendType");
			intent.putExtra("sendType", sendType);
			String sendId = (String) map.get("sendId");
			intent.putExtra("sendId", sendId);
			String url = (String) map.get("logo");
			intent.putExtra("logo", url);

			startActivity(intent);

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// getCount includes the footer, so with 20 rows and a footer the count is 21 and this
			// passes once position 20 is the last visible one.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				loadMore(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the first back press is not passed on, so this screen stays open
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, the subscription resumes with the id, fee and name returned in
		// the result.
		if ((requestCode == IntentConstants.requestCode_Login) && (resultCode == RESULT_OK) && (data != null)) {
			Bundle bundle = data.getExtras();

			String id = bundle.getString("id");
			String name = bundle.getString("name");
			String fee = bundle.getString("fee");
			newsTop.startSubscribe(id, fee, name);
		}
	}
}
