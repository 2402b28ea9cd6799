/*
 * Shows a swipeable set of images whose URLs, title and start index arrive as intent extras.
 * initPager builds one page and one indicator dot per URL, hands the pages to
 * PicsDetailShowPageAdapter, and keeps the dots in step with the selected page through
 * setSelector. Pausing the activity pauses the shared ThreadPoolManager.
 */
package com.jaltero.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.BaseActivity;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicsDetailShowActivity extends BaseActivity{
	PicsDetailShowPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_citem_citem);
		initPager();
	}
	List<ImageView> dotList;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	public void initPager(){
		Intent intent=this.getIntent();
		String[] urls = intent.getStringArrayExtra("url");
		String title = intent.getStringExtra("title");
		// Starts at the first image when no position extra is given.
		int position = intent.getIntExtra("position", 0);
		MyViewPager pager = (MyViewPager) findViewById(R.id.news_detail_citem_citem_myviewpager);
		LinearLayout parent = (LinearLayout) findViewById(R.id.news_detail_citem_citem_parent);
		List<View> viewList = new ArrayList<View>();
		dotList=new ArrayList<ImageView>();
		for(int i=0;i<urls.length;i++){
			View view = LayoutInflater.from(this).inflate(R.layout.news_detail_citem_citem_citem, null);
			viewList.add(view);
			ImageView dot=new ImageView(this);
			parent.addView(dot);
			dotList.add(dot);
		}
		adapter = new PicsDetailShowPageAdapter(this,urls,viewList);
		adapter.setTitle(title);
		pager.setAdapter(adapter);
		// The page listener is attached only afterwards, so it will not report this initial item;
		// the dots are set directly below.
		pager.setCurrentItem(position,true);
		//设置选择的点
		setSelector(position);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int arg0) {
				setSelector(arg0);
			}
		});
	}
	/**
	 * Lights the dot at position and resets the rest; an out-of-range position lights none.
	 */
	public void setSelector(int position){
		for(int i=0;i<dotList.size();i++){
			if(i==position){
				dotList.get(i).setImageResource(R.drawable.dot_f);
			}else{
				dotList.get(i).setImageResource(R.drawable.dot_);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops pool work while the screen is hidden.
		ThreadPoolManager.getInstance().pauseAllThread();
	} 
}
