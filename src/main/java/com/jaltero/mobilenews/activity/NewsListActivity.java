/*
 * Base for news-list screens that page through results. loadMore fetches the next page through
 * Interface, appends the reply's first list to the adapter, and passes any remaining lists, with a
 * copy of that page, to the application's CachDbThread as a Task. The footer view doubles as the
 * marker that more pages exist: once the reply reports the last page it is removed and set to
 * null, and later loadMore calls only show a toast. isPageAdding keeps a second request from
 * starting while one is pending.
 */
package com.jaltero.mobilenews.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsList;
import com.jaltero.db.DbNewsListSubconfig;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.adapter.ListBaseAdapter;
import com.jaltero.net.Interface;
import com.jaltero.system.Application;
import com.jaltero.threadPool.CachDbThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends BaseActivity {

	ListView listView;
	ListBaseAdapter adapter;
	DbNewsList db;
	DbNewsListSubconfig dbSub;
	boolean isPageAdding = false;
	
	View loading;
	View footView;
	public CachDbThread thread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application application = (Application) getApplication();
		thread = application.getThread();
	}

	public List<Map<String, Object>> initData() {		
		// Fixed sample data: the same map instance is added fifteen times, so a change to one
		// entry shows in all of them.
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("id", "1");
		map.put("name", "四川手机报");
		map.put("description", "《四川手机报》由四川新闻网组织集中全省21个地市强势新闻媒体作为内容提供方，提供四川各地特色化新闻资讯，并承担四川地震灾后重建权威发布和对外宣传任务，是四川省委、省政府立项建设的重点无线新媒体。");
		map.put("logo", "");
		map.put("subType", "0");
		map.put("fee", "3yuan");
		map.put("latestReleaseTime", "9/10");
		
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		list.add(map);
		return list;
	}
	
	public void doTask(List<List<Map<String, Object>>> lists,List<Map<String, Object>> list,int page,Context context){
		Log.e("tag", "doTask");
		Task lTask = new Task(1);
		lTask.setLists(lists);
		// A copy: the shown list grows when the next page arrives, while the thread still stores this one.
		lTask.setList(new ArrayList<Map<String, Object>>(list));
		lTask.setPage(page);
		lTask.setContext(context);
		thread.addTask(lTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	public void addFooterView(ListView view,int resLayout){
		// Inflated and added only while footView is null; loadMore clears footView on the last
		// page.
		if(footView == null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView=(RelativeLayout) inflater.inflate(resLayout, null);
			view.addFooterView(footView);
		}
	}
	
	public void loadMore(int classifyPageListType) {
		final Interface itf = Interface.getInstance();
		if(footView != null){
			if(!isPageAdding){
				isPageAdding = true;
				itf.doGetNewsList(context,page, classifyPageListType,new Interface.DataCallBack1() {
					
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> lists,
							boolean isLastPage) {
						// A non-zero return code changes neither page nor footer, so the next
						// loadMore asks for the same page again.
						if(returnCode == 0){
							if(lists != null && lists.size() >0){
								List<Map<String, Object>> list = lists.remove(0);
								if(list != null && !list.isEmpty()){
									adapter.addNewItems(list);
									adapter.notifyDataSetChanged();
								}
								if(lists != null && lists.size()>0){
									doTask(lists, list, page, context);
								}
							}
							if(!isLastPage){
								page+=1;
							}else{
								if(footView != null){
									listView.removeFooterView(footView);
								}
								footView = null;
							}
						}
						// Reset after every reply, success or not, so a failed request does not
						// block later loads.
						isPageAdding = false;
					}
				});
			}
		}else{
			Toast.makeText(context, R.string.has_been_update_to_last_one, Toast.LENGTH_SHORT).show();
		}
	}
}
