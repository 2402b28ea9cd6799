/*
 * Shares content by pressing share on an issue row or in the video player, then following the
 * SocialChooseActivity the app starts through Host.follow and picking an entry from its grid.
 * Picking SMS ends in a started intent whose sms_body is checked. A separate test drives
 * ShareManager directly to show that a second initParameters call given nulls keeps the first
 * call's values.
 */
package com.jaltero.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.NewsMineDetailActivity;
import com.jaltero.support.Host;
import com.jaltero.video.VitamioActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Sharing a row of an issue through the chooser and the share service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void boot() {
		Host.boot();
	}

	@Test
	public void aRowIsSharedBySmsThroughTheChooser() {
		Intent issue = new Intent(app, NewsMineDetailActivity.class).putExtra("businessId", "B01").putExtra("name", "成都手机报")
				.putExtra("subType", "1").putExtra("sendType", "1").putExtra("sendId", "");
		NewsMineDetailActivity detail = Host.start(NewsMineDetailActivity.class, issue);
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.news_detail_list)).getRefreshableView();
		// Waits until the adapter holds more than three items, so that the first data row after
		// the headers is loaded.
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000);
		// Data rows follow the header views, so the header count is the position of the first data
		// row.
		int row = list.getHeaderViewsCount();
		list.getAdapter().getView(row, null, list).findViewById(R.id.new_detail_citem_share_btn).performClick();

		SocialChooseActivity chooser = Host.follow(SocialChooseActivity.class);
		GridView grid = (GridView) chooser.findViewById(R.id.jaltero_social_choose_list);
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("name"));
		}
		// Fixes the first four entries in this order; SMS sits at index 2, the position
		// aVideoIsSharedByItsUrl taps.
		assertEquals(java.util.Arrays.asList("微博", "人人网", "短信", "邮件"), names.subList(0, 4));
		grid.performItemClick(null, names.indexOf("短信"), 0);
		Intent sms = Host.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The body joins the issue name, the row's text and the picture URL, with no separator
		// before the URL. The picture URL is the server's root with "iface/port.action?" replaced
		// by the file path.
		assertEquals("成都手机报 3月2日" + Host.server().rootUrl().replace("iface/port.action?", "files/photo_1.jpg"), sms.getStringExtra("sms_body"));
		// The chooser closes once an entry has been picked.
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void aNullUrlOrPictureKeepsTheEarlierOne() {
		ShareManager share = ShareManager.getInstance(Host.start(android.app.Activity.class, new Intent()));
		share.initParameters(3, null, "标题", "正文", "http://127.0.0.1/a", "http://127.0.0.1/p.png");
		// Every text field in the second call is null, so the title and URL from the first call
		// stay in place.
		share.initParameters(1, null, null, null, null, (String) null);
		// init has to run before choose.
		share.init();
		share.choose(SHARE_MEDIA.SMS);
		// The SMS body is the title with the URL appended directly.
		assertEquals("标题http://127.0.0.1/a", Host.nextStarted().getStringExtra("sms_body"));
	}

	@Test
	public void aVideoIsSharedByItsUrl() {
		String clip = Host.server().rootUrl().replace("iface/port.action?", "files/clip.mp4");
		VitamioActivity player = Host.start(VitamioActivity.class, new Intent(app, VitamioActivity.class).putExtra("TYPE", 0).putExtra("URL", clip));
		// onShare opens the same chooser as sharing a row does.
		player.onShare();
		SocialChooseActivity chooser = Host.follow(SocialChooseActivity.class);
		GridView grid = (GridView) chooser.findViewById(R.id.jaltero_social_choose_list);
		// Index 2 is the SMS entry, going by the order fixed in
		// aRowIsSharedBySmsThroughTheChooser.
		grid.performItemClick(null, 2, 0);
		// The shared body ends with the video's own URL.
		assertTrue(Host.nextStarted().getStringExtra("sms_body").endsWith(clip));
	}
}
