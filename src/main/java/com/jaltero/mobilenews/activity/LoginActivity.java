/*
 * Drives a two-step sign-in by phone number and a six-digit verification code. Typing in either
 * field re-runs afterTextChanged, which enables or disables the two buttons. Requesting a code
 * starts a one-second Timer whose ticks reach the UI thread through TimerHandler and count the
 * request button down. A successful request registers SmsReceiver, which copies the code from an
 * incoming text into the code field. Submitting sends both values, stores the returned user id and
 * finishes with RESULT_OK, while the header button finishes with RESULT_CANCELED; both exits start
 * MainActivity when the launch intent says it came from SplashActivity.
 */
package com.jaltero.mobilenews.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements TextWatcher {
	EditText				phone_num_input;
	EditText				auth_code_input;
	Button					get_auth_code_btn;
	/**
	 * Countdown length in seconds; setTimer copies it into timerNum each time a code is requested.
	 */
	int						TIMER_SECOND	= 60;
	/**
	 * Non-null exactly while a countdown runs: setTimer sets it and resetTimer clears it, and
	 * afterTextChanged reads it to keep the request button off during the countdown.
	 */
	Timer					timer;
	TimerTask				timerTask;
	TimerHandler			timerHandler;
	/**
	 * Seconds left to display; TimerHandler decrements it once per tick.
	 */
	int						timerNum;
	Button					submit_login_btn;
	/**
	 * Registered only after a code request succeeds; null means no receiver is registered, which
	 * unregisterReceiver relies on.
	 */
	SmsReceiver				smsReceiver		= null;
	/**
	 * Last six-digit code pulled from a text by SmsReceiver.
	 */
	String					auth_code;
	/**
	 * Progress view shown while the login request is pending and hidden when its callback runs.
	 */
	View					message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ckeck);
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Both fields share this activity as their TextWatcher, and both buttons start disabled until
	 * afterTextChanged accepts the input.
	 */
	public void initView() {
		this.phone_num_input = (EditText) findViewById(R.id.ckeck_phone_edit);
		this.phone_num_input.addTextChangedListener(this);
		this.auth_code_input = (EditText) findViewById(R.id.ckeck_test_code_edit);
		this.auth_code_input.addTextChangedListener(this);

		this.get_auth_code_btn = (Button) findViewById(R.id.ckeck_test_code_btn);
		this.get_auth_code_btn.setOnClickListener(this);
		this.get_auth_code_btn.setEnabled(false);
		this.submit_login_btn = (Button) findViewById(R.id.ckeck_ckeck_btn);
		this.submit_login_btn.setOnClickListener(this);
		this.submit_login_btn.setEnabled(false);
		initTitle();
	}

	/**
	 * initView runs before initParam; the handler created in initParam is only needed once a click
	 * triggers setTimer.
	 */
	public void init() {
		initView();
		initParam();
	}

	public void initTitle() {
		setText(R.id.header_center_title, R.string.sichuan_mobile_paper_user_login);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setBackgroundResource(R.drawable.btn_next);
		header_right_btn.setOnClickListener(this);
		setVisible(R.id.header_left_btn, View.INVISIBLE);
	}

	public void initParam() {
		this.timerHandler = new TimerHandler();
	}

	/**
	 * Ends a countdown or a failed request: restores the label and enabled state, stops the timer,
	 * and drops any SMS receiver so no further code is filled in.
	 */
	public void resetAuthCodeBtn() {
		this.get_auth_code_btn.setEnabled(true);
		this.get_auth_code_btn.setText(R.string.free_access_anthentication_code);
		this.resetTimer();
		this.unregisterReceiver();
	}

	/**
	 * Cancels both the timer thread and its task and nulls them, which lets afterTextChanged
	 * enable the request button again.
	 */
	public void resetTimer() {
		this.timer.cancel();
		this.timer = null;
		this.timerTask.cancel();
		this.timerTask = null;
	}

	/**
	 * The first tick runs immediately, then every 1000 ms on the Timer's own thread. The task only
	 * posts an empty message, so the button is changed on the thread that created timerHandler.
	 * With 60 the button shows 60秒 down to 1秒, and the 61st tick resets it.
	 */
	public void setTimer() {
		this.timerNum = this.TIMER_SECOND;
		this.timer = new Timer();
		this.timerTask = new TimerTask() {

			@Override
			public void run() {
				LoginActivity.this.timerHandler.sendEmptyMessage(0);
			}
		};
		this.timer.schedule(this.timerTask, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_right_btn:
				skip();
				break;
			case R.id.ckeck_test_code_btn:
				getAuthCode();
				break;
			case R.id.ckeck_ckeck_btn:
				submitLogin();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	public void skip() {
		this.finishFromSkip();
	}

	/**
	 * Leaves without signing in. When the launch intent's from_where extra is SplashActivity,
	 * MainActivity is started after finishing, with a slide transition.
	 */
	public void finishFromSkip() {
		setResult(Activity.RESULT_CANCELED);
		this.finish();
		Intent intent = getIntent();
		if (intent.getExtras().getString(IntentConstants.from_where).equals("SplashActivity")) {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Returns the id, fee and name extras received at launch to the caller unchanged, together
	 * with RESULT_OK.
	 */
	public void finishFromSubmitLogin() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String name = intent.getStringExtra("name");
		String fee = intent.getStringExtra("fee");
		Intent result_intent = new Intent();
		result_intent.putExtra("id", id);
		result_intent.putExtra("fee", fee);
		result_intent.putExtra("name", name);
		setResult(Activity.RESULT_OK, result_intent);
		this.finish();
		if (intent.getExtras().getString(IntentConstants.from_where).equals("SplashActivity")) {
			Intent main_intent = new Intent(this, MainActivity.class);
			startActivity(main_intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * No format check happens here; submit is only enabled when afterTextChanged sees a non-empty
	 * phone and a six-character code.
	 */
	public void submitLogin() {
		String phone_num = this.phone_num_input.getText().toString();
		String auth_code = this.auth_code_input.getText().toString();
		this.hideSoftKeyboard();
		this.startConnectNetWork(phone_num, auth_code);
	}

	public void getAuthCode() {
		String phone_num = this.phone_num_input.getText().toString();
		if (this.isPhoneNumLegal(phone_num)) {
			this.hideSoftKeyboard();
			this.startConnectNetWork(phone_num);
		} else {
			Toast.makeText(context, R.string.error_input_phone_num, 3000).show();
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Accepts exactly 11 digits starting 13x, 15x other than 154, or 18x. For example, 13812345678
	 * matches and 15412345678 does not; the anchors make find() test the whole string.
	 */
	public boolean isPhoneNumLegal(String phone_num) {
		boolean flag = false;
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(phone_num);
		if (matcher.find()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 登陆验证码通过网络请求
	 */
	public void startConnectNetWork(String phone_num) {
		// The countdown starts before the request is sent, so the button stays locked while the
		// request is pending; the callback resets it on failure.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
		} else {
			this.setTimer();
			this.doConnectNetWork(phone_num);
		}
	}

	/**
	 * 登陆通过网络请求
	 */
	public void startConnectNetWork(String phone_num, String auth_code) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
		} else {
			this.doConnectNetWork(phone_num, auth_code);
		}
	}

	/**
	 * 获取验证码网络操作
	 */
	public void doConnectNetWork(String phone_num) {
		final Interface api = Interface.getInstance();
		api.doGetAuthCode(context, phone_num, new Interface.DataCallBack1() {

			@Override
			public void data(int returnCode, String json, List<List<Map<String, Object>>> data, boolean isLastPage) {
				// A returnCode of 0 means the call went through, and the first map of the first
				// list then carries status. A status of "0" is a rejection with its reason under
				// error; any other status arms the SMS receiver. An empty data list leaves the
				// countdown running untouched.
				if (returnCode == 0) {
					if (data.size() > 0) {
						List<Map<String, Object>> list = data.get(0);
						Map<String, Object> map = list.get(0);
						String status = (String) map.get("status");
						if (status.equals("0")) {
							String error = (String) map.get("error");
							Toast.makeText(LoginActivity.this.context, error, 3000).show();
							LoginActivity.this.resetAuthCodeBtn();
						} else {
							LoginActivity.this.registerReceiver();
						}
					}
				} else {
					Toast.makeText(LoginActivity.this.context, R.string.error_load_failed_try_again, 3000).show();
					LoginActivity.this.resetAuthCodeBtn();
				}
			}
		});
	}

	/**
	 * 登陆网络操作
	 */
	public void doConnectNetWork(String phone_num, String auth_code) {
		// The message view is hidden again at the top of the callback, whatever the outcome.
		this.message = this.findViewById(R.id.message);
		this.message.setVisibility(View.VISIBLE);
		final Interface api = Interface.getInstance();
		api.doUserBind(context, phone_num, auth_code, new Interface.DataCallBack1() {

			@Override
			public void data(int returnCode, String json, List<List<Map<String, Object>>> data, boolean isLastPage) {
				LoginActivity.this.message.setVisibility(View.GONE);
				if (returnCode == 0) {
					if (data.size() > 0) {
						List<Map<String, Object>> list = data.get(0);
						Map<String, Object> map = list.get(0);
						Log.d("login", "map# " + map);
						String status = (String) map.get("status");
						if (status.equals("0")) {
							String msg = (String) map.get("error");
							Toast.makeText(LoginActivity.this.context, msg, 3000).show();
						} else {
							// The userId is saved through XmlKey before finishing, so it is stored
							// before the caller receives RESULT_OK.
							String userId = (String) map.get("userId");
							XmlKey.setUserId(LoginActivity.this.context, userId);
							LoginActivity.this.finishFromSubmitLogin();
						}
					}
				} else {
					Toast.makeText(LoginActivity.this.context, R.string.error_load_failed_try_again, 3000).show();
				}
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) {
		String phone_num = this.phone_num_input.getText().toString();
		String auth_code = this.auth_code_input.getText().toString();
		// Submit needs a non-empty phone and exactly 6 characters of code. The code button needs
		// exactly 11 characters and no running countdown; the format is checked only in
		// getAuthCode.
		if (phone_num.equals("") || auth_code.length() != 6) {
			this.submit_login_btn.setEnabled(false);
		} else {
			this.submit_login_btn.setEnabled(true);
		}

		if (phone_num.length() == 11 && this.timer == null) {
			this.get_auth_code_btn.setEnabled(true);
		} else {
			this.get_auth_code_btn.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	class TimerHandler extends Handler {

		/**
		 * Runs on the UI thread for each tick: shows the remaining seconds and keeps the button
		 * disabled. At zero it calls resetAuthCodeBtn, which also cancels the timer.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (LoginActivity.this.timerNum > 0) {
				LoginActivity.this.get_auth_code_btn.setText(LoginActivity.this.timerNum + "秒");
				LoginActivity.this.get_auth_code_btn.setEnabled(false);
				LoginActivity.this.timerNum--;
			} else {
				LoginActivity.this.resetAuthCodeBtn();
			}
		}

	}

	/**
	 * Listens for the SMS-received action at priority 800; any earlier receiver is removed first,
	 * so at most one is active.
	 */
	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(IntentConstants.action_SMS_RECEIVED);
		intentFilter.setPriority(800);
		this.unregisterReceiver();
		this.smsReceiver = new SmsReceiver();
		this.registerReceiver(this.smsReceiver, intentFilter);
	}

	public void unregisterReceiver() {
		if (this.smsReceiver != null) {
			this.unregisterReceiver(this.smsReceiver);
			this.smsReceiver = null;
		}
	}

	/**
	 * Drops the receiver if the activity is destroyed while still waiting for a text.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver();
	}

	class SmsReceiver extends BroadcastReceiver {

		/**
		 * Rebuilds each message from its PDU and reads only texts from one fixed sender address.
		 * Setting the field text triggers afterTextChanged, which can then enable submit.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(IntentConstants.action_SMS_RECEIVED)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];
					for (int i = 0; i < messages.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						if (messages[i].getDisplayOriginatingAddress().equals("10658678")) {
							String content = messages[i].getDisplayMessageBody();
							// find() takes the first run of six digits anywhere in the body. For
							// example, "code 482913 valid" yields 482913, and a longer run such as
							// 1234567 yields 123456.
							String reg = "\\s*(\\d{6})\\s*";
							Pattern pattern = Pattern.compile(reg);
							Matcher matcher = pattern.matcher(content);
							if (matcher.find()) {
								LoginActivity.this.auth_code = matcher.group(1);
								LoginActivity.this.auth_code_input.setText(LoginActivity.this.auth_code);
							}
						}
					}
				}
			}
		}
	}
}
