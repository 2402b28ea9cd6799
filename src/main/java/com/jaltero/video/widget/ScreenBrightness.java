/*
 * Reads the system screen brightness setting and overrides brightness for a single activity window
 * only, leaving the system setting unchanged.
 */
package com.jaltero.video.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightness {

    public static int getScreenBrightness(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        // Returned unchanged if the setting is missing.
        int defaultVal = 0;
        try{
            defaultVal = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }catch(Settings.SettingNotFoundException e){
        	
        }
        return defaultVal;
    }

    public static void setScreenBrightness(Context context,int brightness){
    	// The context must be an Activity, otherwise this cast throws.
    	WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    	// Maps the 0–255 system scale to the window's 0–1 fraction, e.g. 128 gives about 0.5.
    	lp.screenBrightness = (float)brightness/255;
    	((Activity) context).getWindow().setAttributes(lp);
    }

}
