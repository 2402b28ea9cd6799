package com.jaltero.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.jaltero.image.PicsDetailShowActivity;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.Start;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.net.ImageCache;
import com.jaltero.mobilenews.activity.MicroNewsActivity;
import com.jaltero.support.Host;
import com.jaltero.video.widget.PlayMedia;

/** Micro news, the video player, the media player and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private String files;

	@Before
	public void boot() {
		files = Host.boot().rootUrl().replace("iface/port.action?", "files/");
	}

	private static Intent video(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), VitamioActivity.class).putExtra("TYPE", 0).putExtra("URL", url);
	}

	@Test
	public void microNewsLoadsTheStoredPageAndAVideoLinkOpensThePlayer() {
		Start.makeGetCurrentTime(app);
		Host.runUntil(() -> XmlKey.getMicroNewsUrl(app).endsWith("/micro"), 10000);
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.main_news_tiny).performClick();
		MicroNewsActivity micro = (MicroNewsActivity) main.getLocalActivityManager().getActivity("MicroNewsActivity");
		WebView web = (WebView) micro.findViewById(R.id.news_tiny_web);
		assertEquals(XmlKey.getMicroNewsUrl(app), Shadows.shadowOf(web).getLastLoadedUrl());

		Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(100, ((ProgressBar) main.findViewById(R.id.header_progressBar)).getProgress());
		assertTrue(micro.isLoad);

		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, files + "clip.mp4");
		Intent player = Shadows.shadowOf(micro).getNextStartedActivity();
		assertEquals(VitamioActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(0, player.getIntExtra("TYPE", -1));
		assertEquals(files + "clip.mp4", player.getStringExtra("URL"));
		assertEquals(XmlKey.getMicroNewsUrl(app), Shadows.shadowOf(web).getLastLoadedUrl());

		View video = new View(micro);
		Shadows.shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> {});
		micro.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(video.getParent() != null);
		micro.onRestart();
		assertNull(video.getParent());
		assertTrue(web.getParent() != null);
	}

	@Test
	public void thePlayerPlaysTheUrlAndResumesWhereItWasPaused() {
		ActivityController<VitamioActivity> controller = Robolectric.buildActivity(VitamioActivity.class, video(files + "clip.mp4")).setup();
		VideoView view = (VideoView) controller.get().findViewById(R.id.surface_view);
		ShadowVideoView shadow = Shadows.shadowOf(view);
		assertEquals(files + "clip.mp4", shadow.getVideoURIString());
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		view.seekTo(4000);
		controller.pause().stop().destroy();

		VitamioActivity again = Host.start(VitamioActivity.class, video(files + "clip.mp4"));
		assertEquals(4000, ((VideoView) again.findViewById(R.id.surface_view)).getCurrentPosition());
	}

	@Test
	public void eachResumeTakesTheLatestPauseAndAnEndedVideoStartsOver() {
		ActivityController<VitamioActivity> controller = Robolectric.buildActivity(VitamioActivity.class, video(files + "clip.mp4")).setup();
		VideoView view = (VideoView) controller.get().findViewById(R.id.surface_view);
		view.seekTo(4000);
		controller.pause().resume();
		view.seekTo(9000);
		controller.pause().resume();
		assertEquals(9000, view.getCurrentPosition());
		controller.get().onCompletion(null);
		controller.pause().stop().destroy();
		VitamioActivity again = Host.start(VitamioActivity.class, video(files + "clip.mp4"));
		assertEquals(0, ((VideoView) again.findViewById(R.id.surface_view)).getCurrentPosition());
	}

	@Test
	public void aLocalFileResumesOnlyItself() {
		Intent first = new Intent(app, VitamioActivity.class).putExtra("TYPE", 2).putExtra("PATH", "/sdcard/a.mp4");
		ActivityController<VitamioActivity> controller = Robolectric.buildActivity(VitamioActivity.class, first).setup();
		((VideoView) controller.get().findViewById(R.id.surface_view)).seekTo(5000);
		controller.pause().stop().destroy();
		Intent other = new Intent(app, VitamioActivity.class).putExtra("TYPE", 2).putExtra("PATH", "/sdcard/b.mp4");
		VitamioActivity player = Host.start(VitamioActivity.class, other);
		assertEquals(0, ((VideoView) player.findViewById(R.id.surface_view)).getCurrentPosition());
	}

	@Test
	public void thePlayerEndsOnLossAndAsksOnWifiToMobile() {
		Host.network(ConnectivityManager.TYPE_WIFI);
		VitamioActivity player = Host.start(VitamioActivity.class, video(files + "clip.mp4"));
		VideoView view = (VideoView) player.findViewById(R.id.surface_view);
		Shadows.shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
		Host.network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(ShadowVideoView.PAUSE, Shadows.shadowOf(view).getCurrentVideoState());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.dialog_pos).performClick();
		assertEquals(ShadowVideoView.START, Shadows.shadowOf(view).getCurrentVideoState());
		Host.network(-1);
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void aRingPlaysOnPrepareWithTheAudioPicture() {
		Intent ring = new Intent(app, PlayMedia.class).putExtra("TYPE", "1").putExtra("VIDEO_URL", files + "ring.wav");
		PlayMedia media = Host.start(PlayMedia.class, ring);
		assertEquals(View.VISIBLE, media.findViewById(R.id.audio_image).getVisibility());
		VideoView view = (VideoView) media.findViewById(R.id.video_view);
		ShadowVideoView shadow = Shadows.shadowOf(view);
		assertEquals(files + "ring.wav", shadow.getVideoPath());
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(media.isFinishing());
	
		PlayMedia broken = Host.start(PlayMedia.class, ring);
		Shadows.shadowOf((VideoView) broken.findViewById(R.id.video_view)).getOnErrorListener().onError(null, 1, -1004);
		assertEquals(app.getString(R.string.error_no_net_or_res_inexistence), ShadowToast.getTextOfLatestToast());
		assertTrue(broken.isFinishing());
	}

	@Test
	public void theViewerSavesAPictureOnce() {
		String[] urls = {files + "photo_1.jpg", files + "photo_2.jpg"};
		Intent pictures = new Intent(app, PicsDetailShowActivity.class).putExtra("url", urls).putExtra("title", "成都手机报").putExtra("position", 1);
		PicsDetailShowActivity viewer = Host.start(PicsDetailShowActivity.class, pictures);
		final File cached = new File(Environment.getExternalStorageDirectory(), "mobile_sichuan/temp/photo_2.jpg");
		Host.runUntil(cached::exists, 10000);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.news_detail_citem_citem_myviewpager);
		assertEquals(1, pager.getCurrentItem());
		View page = pager.getChildAt(pager.getChildCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getWidth() * 1) {
				page = pager.getChildAt(i);
			}
		}
		page.findViewById(R.id.header_right_btn).performClick();
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mobile_sichuan/download/photo_2.jpg").exists());
		page.findViewById(R.id.header_right_btn).performClick();
		assertEquals(app.getString(R.string.has_been_saved), ShadowToast.getTextOfLatestToast());
		assertFalse(ImageCache.getInstance().transferFile(files + "none.jpg"));
	}
}
