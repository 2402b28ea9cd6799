/*
 * Holds broadcast action names, the SMS received action, the login request code that
 * MainActivity.onActivityResult matches, and the from_where extra key that SplashActivity sets.
 */
package com.jaltero.mobilenews;

public class IntentConstants {
	
	public static String action_reflashSubscribe = "com.jaltero.mobilenews.activity.NewsMineDetailActivity.reflashSubscribe";
	public static String action_flashUnidentification = "com.jaltero.mobilenews.activity.NewsMineDetailActivity.flashUnidentification";
	public static String action_flashMainActivity = "com.jaltero.mobilenews.activity.NewsMineDetailActivity.flashMainActivity";
	
	
	public static String action_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	public static int requestCode_Login = 1;
	
	public static String from_where = "from_where";
}
