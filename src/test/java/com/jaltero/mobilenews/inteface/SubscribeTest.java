/*
 * Drives subscription from Discover against the local server, checking the SMS the app sends
 * through Robolectric's SmsManager shadow and the requests the server logs. discover opens the
 * Discover tab, loads both catalogue pages, waits for the B4G row, and then waits for the SMS
 * command of B21 to be cached. It therefore has to run before row, subscribeButton or any click. A
 * subscribe click shows a confirmation dialog, and confirming sends the paper's command by SMS.
 * The tests then fire the message's sent intent, and payment is set on the server through
 * markPaid.
 */
package com.jaltero.mobilenews.inteface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.LoginActivity;
import com.jaltero.mobilenews.activity.NewsMineActivity;
import com.jaltero.mobilenews.activity.NewsTopActivity;
import com.jaltero.mobilenews.activity.SubsMsg;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** Subscribing from Discover: login first for a visitor, a confirmation, the paper's SMS command, billing by the carrier. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private NewsServer server;
	/**
	 * main, top and list are set by discover and stay null until it runs.
	 */
	private MainActivity main;
	private NewsTopActivity top;
	private ListView list;

	@Before
	public void boot() {
		server = Host.boot();
		// Cleared so that a null last message means this test sent nothing.
		sms().clearLastSentTextMessageParams();
	}

	private void discover() {
		main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.main_news_top).performClick();
		top = (NewsTopActivity) main.getLocalActivityManager().getActivity("NewsTopActivity");
		list = ((PullToRefreshListView) top.findViewById(R.id.news_top_list)).getRefreshableView();
		// Waits for the adapter to pass 20 entries, then lays the list out fully and reports an
		// idle scroll so the next catalogue page loads; the wait after it expects B4G there.
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20, 10000);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 100000);
		top.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.runUntil(() -> row("B4G") >= 0, 10000);
		// The catalogue's SMS commands are cached on a thread of their own, one paper at a time.
		Host.runUntil(() -> new SubsMsg(app).findSubsMsg("B21").get("cmd") != null, 30000, 500);
	}

	/**
	 * Adapter position of the row whose "id" equals businessId, or -1 if there is none. The search
	 * starts past the header views and the result counts them, so it can go straight back to the
	 * list's adapter.
	 */
	private int row(String businessId) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Map && businessId.equals(((Map<?, ?>) item).get("id"))) {
				return i;
			}
		}
		return -1;
	}

	/** The row's own subscribe button, as the adapter binds it. */
	private Button subscribeButton(String businessId) {
		// Passing null as the view to recycle makes the adapter build this position's row from
		// scratch.
		return (Button) list.getAdapter().getView(row(businessId), null, list).findViewById(R.id.new_top_citem_book);
	}

	private long fourGRequests() {
		// Counts the requests the server logged as "2204".
		return server.requests().stream().filter("2204"::equals).count();
	}

	private static Dialog confirmation() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is on screen.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static ShadowSmsManager sms() {
		return Shadows.shadowOf(SmsManager.getDefault());
	}

	@Test
	public void aUserConfirmsTheSmsGoesToTheLongCodeAndThePagePollsUntilPaid() throws Exception {
		String user = Host.signIn(app);
		discover();
		subscribeButton("B4G").performClick();
		Dialog dialog = confirmation();
		// The confirmation names the paper.
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("掌上4G"));
		dialog.findViewById(R.id.dialog_pos).performClick();
		ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
		// Confirming sends the catalogue's command DY4G to the long code.
		assertEquals("10658666", sent.getDestinationAddress());
		assertEquals("DY4G", sent.getText());

		// Baseline taken before the send, since earlier screens may already have logged such
		// requests.
		long before = fourGRequests();
		// Fires the SMS's sent intent with RESULT_OK, as the radio does after a successful send.
		sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		// The page then asks the server at least twice more while the paper is still unpaid.
		Host.runUntil(() -> fourGRequests() >= before + 2, 10000);
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());

		server.markPaid(user, "B4G");
		final Button right = (Button) main.findViewById(R.id.header_right_btn);
		main.findViewById(R.id.main_news_4g).performClick();
		// Once the paper is paid, the 4G tab's header button turns to back issues.
		Host.runUntil(() -> right.getText().toString().equals(app.getString(R.string.old_news_review)), 10000);
		Host.run(java.time.Duration.ofSeconds(2));
		long polled = fourGRequests();
		Host.run(java.time.Duration.ofSeconds(3));
		// After 2 seconds to settle, no new requests in the next 3 seconds shows the polling has
		// stopped.
		assertEquals(polled, fourGRequests());

		main.findViewById(R.id.main_news_mine).performClick();
		final NewsMineActivity mine = (NewsMineActivity) main.getLocalActivityManager().getActivity("NewsMineActivity");
		final AbsListView grid = ((PullToRefreshGridView) mine.findViewById(R.id.news_mine_grid)).getRefreshableView();
		// The paid paper then appears as the only cell in Mine.
		Host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000);
		assertEquals("B4G", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("id"));
	}

	@Test
	public void aVisitorLogsInFirstAndTheSubscriptionResumes() {
		discover();
		subscribeButton("B01").performClick();
		// A visitor's subscribe click opens login for a result, carrying the paper id so the
		// subscription can come back to it.
		Intent login = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("B01", login.getStringExtra("id"));
		Host.signIn(app);
		Intent result = new Intent().putExtra("id", "B01").putExtra("name", "成都手机报").putExtra("fee", "3");
		// Delivers the login result to the Discover child activity, which resumes the subscription
		// with a confirmation.
		Shadows.shadowOf(top).receiveResult(login, Activity.RESULT_OK, result);
		confirmation().findViewById(R.id.dialog_pos).performClick();
		// The command is "DY" followed by the paper id.
		assertEquals("DYB01", sms().getLastSentTextMessageParams().getText());
	}

	@Test
	public void cancellingTheConfirmationSendsNothing() {
		Host.signIn(app);
		discover();
		subscribeButton("B02").performClick();
		// Cancelling sends nothing and says so in a toast.
		confirmation().findViewById(R.id.dialog_neg).performClick();
		assertNull(sms().getLastSentTextMessageParams());
		assertEquals(app.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidStaysUnpaid() throws Exception {
		Host.signIn(app);
		discover();
		subscribeButton("B4G").performClick();
		confirmation().findViewById(R.id.dialog_pos).performClick();
		// The SMS goes out, but the server never marks the paper paid.
		sms().getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		Host.run(java.time.Duration.ofSeconds(3));
		main.findViewById(R.id.main_news_4g).performClick();
		Host.run(java.time.Duration.ofSeconds(2));
		// Both the 4G header and the catalogue row still offer to subscribe.
		assertEquals(app.getString(R.string.subscribe), ((Button) main.findViewById(R.id.header_right_btn)).getText().toString());
		assertEquals("+订阅", subscribeButton("B4G").getText().toString());
	}
}
