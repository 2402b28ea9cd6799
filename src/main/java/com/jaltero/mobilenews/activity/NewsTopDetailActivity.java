/*
 * Shows the details of one news service passed in by intent extras: title, monthly fee,
 * description and logo. The "subType" extra decides what the two buttons do: "1" offers reading
 * now and past issues, any other value offers a sample and subscribing. Each click reads its
 * arguments from the launching intent again and hands them to the NewsTop helper.
 */
package com.jaltero.mobilenews.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.inteface.Message;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.net.ImageCache;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.setting.BaseSettingActivity;
import com.jaltero.setting.Config;
import com.jaltero.util.StringUtil;

public class NewsTopDetailActivity extends BaseSettingActivity {
	NewsTop newsTop;
	ListenNetStateReceiver listenNetStateReceiver = null;
	String sendId;
	String isSubscribe = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_description);
		init();
	}

	public void init() {
		initBack(true);
		Intent intent = getIntent();
		// The "subType" extra must be present: a missing one leaves null here, and the equals call
		// in initButton then throws. It has to be read before initButton, which picks the labels
		// from it.
		isSubscribe = intent.getStringExtra("subType");
		Message msg = new Message(this);
		newsTop = new NewsTop(this, msg);
		initButton();
		String name = intent.getStringExtra("name");
		initTitle(name);
		String tariff = intent.getStringExtra("fee");
		// The price is the fee text placed between two string resources, e.g. fee "5" gives the
		// tariff label, then "5", then the per-month text.
		setText(R.id.new_description_price, getString(R.string.tariff) + tariff + getString(R.string.yuan_per_month));
		String descrip = intent.getStringExtra("description");
		setText(R.id.news_description_description, descrip);
		String url = intent.getStringExtra("logo");
		ImageView pic = (ImageView) findViewById(R.id.new_description_pic);
		// Position 0 only serves to match the image callback, since this screen shows a single
		// image.
		showPic(url, 0, pic, null);
	}

	public void initButton() {
		Button left = (Button) findViewById(R.id.news_description_btn_left);
		Button right = (Button) findViewById(R.id.news_description_btn_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		if (isSubscribe.equals("1")) {
			left.setText(R.string.read_now);
			right.setText(R.string.old_news_review);
		} else {
			left.setText(R.string.check_model);
			right.setText(R.string.subscribe_now);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = getIntent();
		switch (v.getId()) {
		/**
		 * 立即阅读
		 */
		case R.id.news_description_btn_left:
			// Same subType check as initButton, so each click does what its label says.
			if (isSubscribe.equals("1")) {
				String businessId = intent.getStringExtra("businessId");
				String name = intent.getStringExtra("name");
				String sendId = intent.getStringExtra("sendId");
				String sendType = intent.getStringExtra("sendType");
				newsTop.readNow(businessId, sendId, sendType, name);
			} else {
				String businessId = intent.getStringExtra("businessId");
				String sendId = intent.getStringExtra("sendId");
				String name = intent.getStringExtra("name");
				String sendType = getIntent().getStringExtra("sendType");
				String tariff = intent.getStringExtra("fee");
				newsTop.checkModel(businessId, sendId, sendType, name, tariff);
			}
			break;
		/**
		 * 往期回顾
		 */
		case R.id.news_description_btn_right:
			if (isSubscribe.equals("1")) {
				String businessId = intent.getStringExtra("businessId");
				String name = intent.getStringExtra("name");
				Log.d("devlog", "name=" + name);
				newsTop.reviewOldNews(businessId, name);
			} else {
				String id = intent.getStringExtra("businessId");
				String tariff = intent.getStringExtra("fee");
				String name = intent.getStringExtra("name");
				newsTop.startSubscribe(id, tariff, name);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 * @param position
	 * @param view
	 * @param loadingView
	 */
	public void showPic(String url, int position, final ImageView view, final View loadingView) {
		// A blank url is only logged; the image view keeps its layout default.
		if (StringUtil.isBlank(url)) {
			Log.d("devlog", "url" + url);
		} else {
			if (Config.getPicMode(context)) {
				// The tag records which request the view expects; a callback whose position no
				// longer matches is ignored, and a null bitmap shows default_pic.
				view.setTag(position);
				ImageCache.getInstance().setHttpBitMap(context, url, position, null, new ImageCache.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bm, int position) {
						int currentPosition = (Integer) view.getTag();
						if (position == currentPosition) {
							if (bm != null) {
								view.setImageBitmap(bm);
							} else {
								view.setImageResource(R.drawable.default_pic);
							}
							if (loadingView != null) {
								loadingView.setVisibility(View.GONE);
							}
						}
					}
				});
			} else {

				// With pictures turned off in Config, nothing is loaded and only the loading view
				// is hidden.
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}
}
