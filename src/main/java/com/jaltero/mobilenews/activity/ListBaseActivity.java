/*
 * Base for paged list screens. page starts at 1 and listViewFresh resets it. updateAdapter
 * replaces the adapter items on page 1 and appends them on later pages. handlerLastPage either
 * advances page or, on the last page, removes the loading footer. Subclasses call these in that
 * order for each reply: update the adapter, test isLastPage, then handlerLastPage.
 */
package com.jaltero.mobilenews.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.db.DbNewsList;
import com.jaltero.db.DbNewsListSubconfig;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.mobilenews.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListBaseActivity extends BaseActivity{
	/**
	 * This field hides BaseActivity.page, so code here and in subclasses uses this one.
	 */
	public int page = 1;
	boolean isPageAdding = false;
	ListView listView;
	View headView;
	View footView;
	View headerView;
	ListBaseAdapter adapter;
	DbNewsList db;
	DbNewsListSubconfig dbSub;
	View loading;
	PullToRefreshListView refreshListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public ListView getListView() {
		return listView;
	}
	

	public void listViewFresh(){		
		page = 1;
		isPageAdding = false;
	}
	
	public abstract void setAdapter(List<Map<String, Object>> list);
	
	public void updateAdapter(List<Map<String, Object>> list) {
		// On page 1 the items are replaced; later pages are appended.
		if(page == 1){
			adapter.setNewItems(list);
		}else{
			adapter.addNewItems(list);
		}
		adapter.notifyDataSetChanged();
	}

	
	public boolean isLastPage(String currentPage, String maxPage) {
		boolean isLastPage=false;
		// This is a plain string compare: "3" and "3" give true, while "03" and "3" give false.
		if(currentPage.equals(maxPage)) isLastPage=true;
		return isLastPage;
	}
	
	public void handlerLastPage(boolean isLastPage) {
		if(!isLastPage) {
			this.page++;
		}else{
			if (footView!=null){
				listView.removeFooterView(footView);
			}
			// Clearing footView lets addFooterView attach a footer again after a refresh.
			footView=null;
		}
	}
	
	/**
	 * Builds one fixed sample row using the news-list keys.
	 */
	public List<Map<String,Object>> initData(){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		
		Map<String,Object> map=new HashMap<String, Object>();
		
		
		map.put(XmlKey.NEWS_LIST_CELL_ID, "1");
		map.put(XmlKey.NEWS_LIST_CELL_NAME, "四川手机报");
		map.put(XmlKey.NEWS_LIST_CELL_DESCRIP, "《四川手机报》由四川新闻网组织集中全省21个地市强势新闻媒体作为内容提供方，提供四川各地特色化新闻资讯，并承担四川地震灾后重建权威发布和对外宣传任务，是四川省委、省政府立项建设的重点无线新媒体。");
		map.put(XmlKey.NEWS_LIST_CELL_PIC, "");
		map.put(XmlKey.SUBSCRIBE, "0");
		map.put(XmlKey.NEWS_LIST_CELL_TARIFF, "3yuan");
		map.put(XmlKey.NEWS_LIST_LATEST_RELEASE_TIME,"9/10");
		list.add(map);
		
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * <p>添加addFooterView</p>
	 */
	public void addFooterView(ListView listView, int layout_id){
		// The layout root must be a RelativeLayout or the cast throws. A footer is added only
		// while footView is null, so repeat calls add one at most.
		if(footView == null && layout_id != 0){
			LayoutInflater inflater = (LayoutInflater) context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = (RelativeLayout) inflater.inflate(
									layout_id, null);
			listView.addFooterView(footView);
		}
	}
	
	/**
	 * <p>addHeaderView</p>
	 */
	public void addHeaderView(ListView listView, int layout_id){
		if(headerView == null && layout_id != 0){
			LayoutInflater inflater = (LayoutInflater) context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = (RelativeLayout) inflater.inflate(
									layout_id, null);
			listView.addHeaderView(headerView);
		}
	}
	
}
