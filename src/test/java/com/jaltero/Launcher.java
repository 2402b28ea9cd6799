package com.jaltero;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.SplashActivity;
import com.jaltero.mobilenews.activity.LoginActivity;
import com.jaltero.support.Host;

/**
 * Starts the app the way its host does: the replacement server, the Application the manifest
 * names, the launcher activity, then each activity the app starts. Every screen reached is drawn
 * to target/screens/ and its visible texts are printed. At the login screen it takes the skip
 * button, as a visitor would. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void launch() throws IOException {
		Host.boot();
		Activity splash = Host.start(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		screen("1-splash", splash);
		Host.runUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
			Activity login = Host.follow(LoginActivity.class);
			screen("2-login", login);
			login.findViewById(R.id.header_right_btn).performClick();
		}
		MainActivity main = Host.follow(MainActivity.class);
		int[] tabs = {R.id.main_news_4g, R.id.main_news_mine, R.id.main_news_top, R.id.main_news_tiny, R.id.main_settings};
		LocalActivityManager pages = main.getLocalActivityManager();
		Host.runUntil(pageContent(pages, 0), 20000);
		screen("3-main", main);
		ViewPager pager = main.getViewPager();
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// Real time passes for the page's reply while the main looper runs; then each frame
			// moves the pager on until it rests on the tab.
			Host.runUntil(pageContent(pages, i), 20000);
			Host.runUntil(() -> {
				draw(main);
				return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
			}, 10000);
			screen("3-main-tab" + i, main);
			if (i == 3) {
				WebView web = (WebView) pages.getActivity("MicroNewsActivity").findViewById(R.id.news_tiny_web);
				System.out.println("   micro-news page loaded: " + Shadows.shadowOf(web).getLastLoadedUrl());
			}
		}
	}

	/** What a tab shows once it is ready: 4G and Discover their rows, Mine its tip or grid. */
	private static BooleanSupplier pageContent(LocalActivityManager pages, int tab) {
		if (tab == 0) {
			return () -> hasRows(pages.getActivity("News4gDetailActivity"), R.id.news_detail_list);
		} else if (tab == 1) {
			Activity mine = pages.getActivity("NewsMineActivity");
			return () -> mine.findViewById(R.id.news_mine_tip).isShown() || hasRows(mine, R.id.news_mine_grid);
		} else if (tab == 2) {
			return () -> hasRows(pages.getActivity("NewsTopActivity"), R.id.news_top_list);
		}
		return () -> true;
	}

	private static boolean hasRows(Activity page, int id) {
		AbsListView list = ((PullToRefreshAdapterViewBase<?>) page.findViewById(id)).getRefreshableView();
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter() != null && list.getAdapter().getCount() > extra;
	}

	/** One frame of the whole window, as the screen would show it. */
	private static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void screen(String name, Activity activity) throws IOException {
		Host.run(java.time.Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = draw(activity);
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
