/*
 * Drives LoginActivity under Robolectric against the local news server that Host.boot starts. The
 * tests read the codes the server issued through codeFor, so they know what the screen should
 * accept. Each test first registers the device serial. It then opens the screen with a paper's id,
 * name and fee, and acts on its views through type and performClick. The flows covered are:
 * requesting a code, filling it in from an incoming SMS, binding the phone, refusals made locally
 * or by the server, a wrong code, and skipping, which behaves differently depending on the
 * from_where extra.
 */
package com.jaltero.mobilenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.net.Interface;
import com.jaltero.support.Host;

import newsserver.NewsServer;

/** Login: an SMS code from the server, binding the phone, or skipping. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each setup from the server that Host.boot returned, so every test reads the server
	 * started for it.
	 */
	private NewsServer server;

	@Before
	public void serial() {
		server = Host.boot();
		// A one-element array lets the callback lambda flip a flag that the test thread polls; a
		// plain local boolean could not be assigned inside the lambda.
		final boolean[] done = {false};
		Interface.getInstance().doGetSystemSerial(app, (code, s, list, last) -> {
			// The serial the server hands out is stored before any screen opens, so every login
			// test starts from a registered device.
			XmlKey.setSerialId(app, (String) list.get(0).get("serialId"));
			done[0] = true;
		});
		// Waits up to 10000 ms for the asynchronous reply, and fails the setup if it never
		// arrives.
		Host.runUntil(() -> done[0], 10000);
	}

	private static LoginActivity login(String fromWhere) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// from_where picks the skip behaviour: "SplashActivity" opens the main screen, while any
		// other value only finishes the screen, as the last test checks.
		intent.putExtra(IntentConstants.from_where, fromWhere);
		// The paper's id comes back in the result intent after a successful bind.
		intent.putExtra("id", "B01");
		intent.putExtra("name", "成都手机报");
		intent.putExtra("fee", "3");
		return Host.start(LoginActivity.class, intent);
	}

	private static void type(Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.requestFocus();
		// Robolectric keeps the activity's focused view itself; a tap on the field gives it focus.
		Shadows.shadowOf(activity).setCurrentFocus(edit);
		edit.setText(text);
	}

	/** An SMS as the device hands it to receivers: one SMS-DELIVER PDU with a UCS-2 body. */
	private static Intent sms(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Zero-length service-centre address, so the PDU goes straight on to the SMS-DELIVER first
		// octet.
		pdu.write(0);
		pdu.write(0x04);
		// The originating-address length counts digits, not octets: "10658678" gives 8.
		pdu.write(from.length());
		pdu.write(0x81);
		// Semi-octet digits need an even count, so an odd-length number is padded with F; "12345"
		// becomes "12345F".
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written nibble-swapped: "10658678" yields "01", "56", "68", "87", which
			// are parsed as hex into the octets 0x01, 0x56, 0x68, 0x87.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// Protocol identifier, then 0x08, the data coding scheme for UCS-2 that matches the
		// UTF-16BE body below.
		pdu.write(0);
		pdu.write(0x08);
		// Seven octets fill the service-centre timestamp field.
		pdu.write(new byte[] {0x41, 0x30, 0x20, 0x11, 0x22, 0x33, 0x00}, 0, 7);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the user data length is counted in octets, so a 5-character body gives 10.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Intent intent = new Intent(IntentConstants.action_SMS_RECEIVED);
		// Follows the platform's SMS broadcast layout: an array of PDUs under "pdus", plus the
		// "3gpp" format used to decode them.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		return intent;
	}

	@Test
	public void theCodeFromTheSmsBindsThePhoneAndTheMainScreenOpens() {
		final LoginActivity login = login("SplashActivity");
		Button getCode = (Button) login.findViewById(R.id.ckeck_test_code_btn);
		// Ten digits: the get-code button stays disabled until the number is complete.
		type(login, R.id.ckeck_phone_edit, "1380000000");
		assertFalse(getCode.isEnabled());
		// Eleven digits enable it.
		type(login, R.id.ckeck_phone_edit, "13800000011");
		assertTrue(getCode.isEnabled());
		getCode.performClick();
		// Waits until three things hold: the server has issued a code, the button shows a
		// countdown ending in 秒, and a LoginActivity.SmsReceiver is registered for the SMS action.
		// Only then does the broadcast below have a receiver.
		Host.runUntil(() -> server.codeFor("13800000011") != null && getCode.getText().toString().endsWith("秒")
				&& Shadows.shadowOf(login.getApplication()).getReceiversForIntent(new Intent(IntentConstants.action_SMS_RECEIVED))
						.stream().anyMatch(r -> r instanceof LoginActivity.SmsReceiver), 10000);
		// Retyping the same number during the countdown must not re-enable the button.
		type(login, R.id.ckeck_phone_edit, "13800000011");
		assertFalse(getCode.isEnabled());

		// The code sits inside surrounding text, so the receiver has to pick it out rather than
		// take the whole body.
		app.sendBroadcast(sms("10658678", "您的验证码是" + server.codeFor("13800000011") + "，请勿泄露"));
		final EditText code = (EditText) login.findViewById(R.id.ckeck_test_code_edit);
		Host.runUntil(() -> code.getText().length() > 0, 5000);
		assertEquals(server.codeFor("13800000011"), code.getText().toString());

		login.findViewById(R.id.ckeck_ckeck_btn).performClick();
		// Binding is done once the activity finishes. The user id is "U" plus the phone number,
		// and the result carries the paper id that was passed in at start.
		Host.runUntil(login::isFinishing, 10000);
		assertEquals("U13800000011", XmlKey.getUserId(app));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
		assertEquals("B01", Shadows.shadowOf(login).getResultIntent().getStringExtra("id"));
		// From the splash, the flow also goes on to MainActivity.
		Host.follow(MainActivity.class);
	}

	@Test
	public void aNumberOutsideThePatternIsToldAndNothingIsSent() {
		LoginActivity login = login("SplashActivity");
		// Eleven digits, yet outside the accepted number pattern: the screen answers with a toast,
		// and the server never issues a code for this number.
		type(login, R.id.ckeck_phone_edit, "15412345678");
		login.findViewById(R.id.ckeck_test_code_btn).performClick();
		assertEquals(login.getString(R.string.error_input_phone_num), ShadowToast.getTextOfLatestToast());
		assertNull(server.codeFor("15412345678"));
	}

	@Test
	public void aRefusedCodeRequestShowsTheServersTextAndResetsTheButton() {
		final boolean[] done = {false};
		// Asking for a code for this number directly first puts the screen's own request inside
		// the server's 60-second repeat window, so the server refuses it.
		Interface.getInstance().doGetAuthCode(app, "13800000012", (code, s, lists, last) -> done[0] = true);
		Host.runUntil(() -> done[0], 10000);
		LoginActivity login = login("SplashActivity");
		final Button getCode = (Button) login.findViewById(R.id.ckeck_test_code_btn);
		type(login, R.id.ckeck_phone_edit, "13800000012");
		getCode.performClick();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("验证码已发送，请60秒后再试", ShadowToast.getTextOfLatestToast());
		// After the refusal the button shows its original label again instead of a countdown.
		assertEquals(login.getString(R.string.free_access_anthentication_code), getCode.getText().toString());
	}

	@Test
	public void aWrongCodeLeavesAVisitor() {
		final LoginActivity login = login("SplashActivity");
		type(login, R.id.ckeck_phone_edit, "13800000013");
		// Chooses a code that differs from the server's: "111111" if the server's code is
		// "000000", otherwise "000000". No code was requested here, so codeFor gives null and
		// "000000" is typed.
		type(login, R.id.ckeck_test_code_edit, "000000".equals(server.codeFor("13800000013")) ? "111111" : "000000");
		login.findViewById(R.id.ckeck_ckeck_btn).performClick();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// The rejection leaves the screen open and stores no user id.
		assertEquals("", XmlKey.getUserId(app));
	}

	@Test
	public void skipFromTheSplashOpensTheMainScreenAndFromElsewhereOnlyCancels() {
		LoginActivity fromSplash = login("SplashActivity");
		fromSplash.findViewById(R.id.header_right_btn).performClick();
		// Skipping from the splash reports RESULT_CANCELED, yet still opens the main screen.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(fromSplash).getResultCode());
		Host.follow(MainActivity.class);

		LoginActivity fromMine = login("otherActivity");
		fromMine.findViewById(R.id.header_right_btn).performClick();
		assertTrue(fromMine.isFinishing());
		// Skipping from any other screen finishes without starting anything.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
