/*
 * Lists the past issues of one news service, named by the "businessId" and "name" extras, page by
 * page from the network, caching each page in DbOldNewsList. A failed or empty request in
 * listViewFresh falls back to the cached rows for that id. Scrolling to the bottom while idle
 * loads the next page and appends it, while footView and isPageAdding, shared with the base class,
 * stop requests after the last page and while one is pending. Tapping an issue opens
 * NewsMineDetailActivity.
 */
package com.jaltero.mobilenews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltero.db.DbOldNewsList;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.NewsOldListAdapter;
import com.jaltero.net.Interface;

import java.util.List;
import java.util.Map;

public class OldNewsActivity extends NewsListActivity implements AbsListView.OnScrollListener {
	DbOldNewsList db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_old);
		init();
	}

	void init() {
		String name = getIntent().getStringExtra("name");
		Log.d("devlog", "name1=" + name);
		initTitle(name);
		initBack(true);
		initView();
		initListView();
	}

	/**
	 * Overrides the base title setup: the header shows the service name, a back label on the left,
	 * and hides the right button.
	 */
	public void initTitle(String title) {
		setText(R.id.header_center_title, title);
		setBtnText(R.id.header_left_btn, R.string.back);
		setVisible(R.id.header_right_btn, View.INVISIBLE);
	}

	public void initView() {
		loading = findViewById(R.id.message);
		db = new DbOldNewsList(context);
	}

	public void initListView() {
		listView = (ListView) findViewById(R.id.news_old_list);
		listView.setOnItemClickListener(this);
		// The footer goes in before the first request, since a last page removes it and loadMore
		// treats a null footView as the end.
		addFooterView(listView, R.layout.load_more_);
		listViewFresh();
		listView.setOnScrollListener(this);
	}

	public void listViewFresh() {
		page = 1;
		Interface itf = Interface.getInstance();
		itf.init(context);
		isPageAdding = false;
		String businessId = getIntent().getStringExtra("businessId");
		doNetWork(itf, listView, businessId);
	}

	public void doNetWork(Interface itf, final ListView listView, final String businessId) {
		itf.doGetNewsList1(context, page, businessId, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<Map<String, Object>> list, boolean isLastPage) {
				// Any error code, null or empty list reads the cache instead; a success replaces
				// the adapter's items, so a refresh starts over from page 1.
				if (returnCode != 0 || list == null || list.isEmpty()) {
					readDataFromDb(businessId);
				} else {
					if (adapter == null) {
						adapter = new NewsOldListAdapter(context, list);
						listView.setAdapter(adapter);
					} else {
						adapter.setNewItems(list);
						adapter.notifyDataSetChanged();
					}
					loading.setVisibility(View.INVISIBLE);
					// Each page is cached under the service id and its page number, e.g. page 2 of
					// id "A" is stored with "2".
					db.cacheToDb(list, businessId, String.valueOf(page));
					db.getNewsListById(businessId);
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
		});
	}

	public void readDataFromDb(String businessId) {
		List<Map<String, Object>> list = db.getNewsListById(businessId);
		// The loading view is hidden even when the cache is empty, so the screen never stays in
		// its loading state.
		if (list != null && !list.isEmpty()) {
			if (adapter == null) {
				adapter = new NewsOldListAdapter(context, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(position);
		if (map != null) {
			Intent intent = new Intent(getApplicationContext(), NewsMineDetailActivity.class);
			Intent intent1 = getIntent();
			String name = intent1.getStringExtra("name");
			intent.putExtra("name", name);
			String contentId = (String) map.get("contentId");
			intent.putExtra("sendId", contentId);
			String businessId = getIntent().getStringExtra("businessId");
			intent.putExtra("businessId", businessId);
			// subType is always "1" here, and the row's contentId is passed on as "sendId".
			intent.putExtra("subType", "1");
			startActivity(intent);
		}
	}

	public void loadMore(Interface itf) {
		// A null footView means the last page was reached, so only a toast is shown; isPageAdding
		// blocks a second request while one is pending.
		if (footView != null) {
			if (!isPageAdding) {
				isPageAdding = true;
				String businessId = getIntent().getStringExtra("businessId");
				itf.doGetNewsList1(context, page, businessId, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml, List<Map<String, Object>> list, boolean isLastPage) {
						// On failure page is not advanced, so the next scroll to the bottom asks
						// for the same page again; isPageAdding is cleared in every case. New
						// items are appended here, whereas doNetWork replaces them.
						if (returnCode == 0 && list != null && !list.isEmpty()) {
							if (adapter == null) {
								adapter = new NewsOldListAdapter(context, list);
								listView.setAdapter(adapter);
							}else{
								adapter.addNewItems(list);
								adapter.notifyDataSetChanged();
							}
							if (!isLastPage) {
								page++;
							} else {
								if (footView != null) {
									listView.removeFooterView(footView);
								}
								footView = null;
							}
						}
						isPageAdding = false;
					}
				});
			}
		} else {
			Toast.makeText(context, R.string.has_been_update_to_last_one, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				Interface itf = Interface.getInstance();
				loadMore(itf);
			}
			break;
		default:
			break;
		}
	}
}
