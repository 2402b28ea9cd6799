package com.jaltero.mobilenews.inteface;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltero.common.PopupDialogBuider;
import com.jaltero.mobilenews.GetInfo;
import com.jaltero.mobilenews.IntentConstants;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.activity.LoginActivity;
import com.jaltero.mobilenews.activity.NewsMineDetailActivity;
import com.jaltero.mobilenews.activity.OldNewsActivity;
import com.jaltero.mobilenews.activity.SubsMsg;

/**
 * What a paper's buttons do: subscribe (a visitor logs in first), read its latest issue or a
 * sample, and open its back issues.
 */
public class NewsTop {

	private Activity activity;
	private Message message;

	public NewsTop(Activity activity) {
		this(activity, new Message(activity));
	}

	public NewsTop(Activity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	/**
	 * A visitor is sent to LoginActivity for a result; the screen that asked resumes the
	 * subscription on RESULT_OK. A user goes straight to subscribeNow.
	 */
	public void startSubscribe(String businessId, String fee, String name) {
		if (new GetInfo(activity).isUnidentification()) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra(IntentConstants.from_where, "otherActivity");
			intent.putExtra("id", businessId);
			intent.putExtra("name", name);
			intent.putExtra("fee", fee);
			activity.startActivityForResult(intent, IntentConstants.requestCode_Login);
		} else {
			subscribeNow(businessId, fee, name);
		}
	}

	/** Asks to confirm the paper and its fee, then sends its subscribe command (cmd to longCode). */
	public void subscribeNow(final String businessId, String fee, String name) {
		// A page of MainActivity has no window of its own, so the dialog goes on its host.
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		PopupDialogBuider builder = new PopupDialogBuider(host);
		builder.createDialog(R.layout.dialog);
		builder.setTitle(R.string.subscribe_confirm);
		builder.setMessage(activity.getString(R.string.you_will_subscribe) + "《" + name + "》，"
				+ activity.getString(R.string.tariff) + fee + activity.getString(R.string.yuan_per_month));
		builder.setPositiveButton(R.string.make_sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> command = new SubsMsg(activity).findSubsMsg(businessId);
				if (command == null || command.get("longCode") == null) {
					Toast.makeText(activity, R.string.error_load_failed_try_again, Toast.LENGTH_SHORT).show();
				} else {
					message.sendMessage((String) command.get("longCode"), (String) command.get("cmd"));
				}
			}
		});
		builder.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(activity, R.string.cancelled, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void reviewOldNews(String businessId, String name) {
		Intent intent = new Intent(activity, OldNewsActivity.class);
		intent.putExtra("businessId", businessId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	/** Opens the paper's issue as subscribed. */
	public void readNow(String businessId, String sendId, String sendType, String name) {
		activity.startActivity(issue(businessId, sendId, sendType, name).putExtra("subType", "1"));
	}

	/** Opens the paper's issue as a sample: not subscribed, with its fee, so it offers subscribing. */
	public void checkModel(String businessId, String sendId, String sendType, String name, String fee) {
		activity.startActivity(issue(businessId, sendId, sendType, name).putExtra("subType", "0").putExtra("fee", fee));
	}

	private Intent issue(String businessId, String sendId, String sendType, String name) {
		Intent intent = new Intent(activity, NewsMineDetailActivity.class);
		intent.putExtra("businessId", businessId);
		intent.putExtra("sendId", sendId);
		intent.putExtra("sendType", sendType);
		intent.putExtra("name", name);
		return intent;
	}
}
