/*
 * Shows a grid of share platforms and hands the tapped one to the inherited shareManager, then
 * closes. onCreate removes a fixed list of platform names from shareManager and orders the rest by
 * a second list. It binds the resulting maps, each read through its "name" and "media" keys, to
 * the grid. A static layout reference and handler are shared with a static Runnable, which paints
 * the background gray 500 ms after creation. onBack repaints the background with another color
 * before finishing with a fade.
 */
package com.jaltero.social;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.R;
import com.jaltero.social.adapter.SocialLitemAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分享选择列表
 */
public class SocialChooseActivity extends SocialActivity {
	private GridView gridView;

	private static RelativeLayout relativeLayout;
	private static Handler timeHandler = new Handler();

	/**
	 * Reads the static relativeLayout, so it must run only after onCreate has assigned it;
	 * onCreate posts it after the assignment, which keeps that order.
	 */
	private static Runnable setColor = new Runnable() {
		public void run() {
			relativeLayout.setBackgroundColor(relativeLayout.getResources().getColor(R.color.ts_gray));
			timeHandler.removeCallbacksAndMessages(setColor);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jaltero_social_choose);

		// 获取ID
		relativeLayout = (RelativeLayout) findViewById(R.id.jaltero_social_choose);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
				
			}
		});
		
		gridView = (GridView) findViewById(R.id.jaltero_social_choose_list);

		shareManager.removePlatform(new String[] { "微信", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "来往", "来往动态", "易信", "易信朋友圈", "facebook", "豆瓣", "instagram"});
		shareManager.sortPlatform(new String[] { "微博", "人人网", "短信", "邮件" });
		final List<Map<String, Object>> list = shareManager.getShareList();
		SocialLitemAdapter adapter = new SocialLitemAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The platform name picks the first initParameters argument. "短信" and "邮件" get 1
				// with an empty last string, "微博" and "人人网" get 3 with null, and any other name
				// gets 0; for example, tapping "邮件" sends 1. initParameters has to run before init
				// and choose.
				if (list.get(position).get("name").equals("短信") || list.get(position).get("name").equals("邮件"))
					shareManager.initParameters(1, null, null, null, null, "");
				else if (list.get(position).get("name").equals("微博") || list.get(position).get("name").equals("人人网"))
					shareManager.initParameters(3, null, null, null, null, (String) null);
				else
					shareManager.initParameters(0, null, null, null, null, (String) null);
				shareManager.init();
				shareManager.choose((SHARE_MEDIA) list.get(position).get("media"));

				onBack();
			}
		});
		
		//500毫秒恢复点击抹黑
		timeHandler.postDelayed(setColor, 500);
		
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		relativeLayout.setBackgroundColor(getResources().getColor(R.color.ts));
		this.finish();
		overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_out);

	}

}
