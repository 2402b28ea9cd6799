/*
 * Shared base for the app's list adapters: subclasses store the item maps and build row views,
 * while this class holds the context, the chosen row layout, a text colour and a placeholder
 * bitmap, and loads each row's picture. Layout and colour are picked from the current theme read
 * through context, so context must be set before setDefaultLayout or setDefaultColorText runs.
 * showPic paints the placeholder, tags the image view with its position and hands a non-blank url
 * to ImageCache. The callback applies the loaded bitmap only if the view still carries that
 * position, so recycled rows do not show another row's image.
 */
package com.jaltero.mobilenews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltero.common.util.ImageScale;
import com.jaltero.function.ChangeFont;
import com.jaltero.net.ImageCache;
import com.jaltero.setting.Config;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public abstract class ListBaseAdapter extends BaseAdapter
{
	/**
	 * Holds the value last returned by setDefaultColorText.
	 */
	int colorId;
	/**
	 * Row layout resource set by setDefaultLayout or setLayout; NewsMineGridAdapter inflates it
	 * for each new cell.
	 */
	int resId;
	Context context;
	/**
	 * Placeholder shown until a picture arrives; showPic loads it if a subclass left it null.
	 */
	Bitmap bim;
	/**
	 * When false, showPic requests no picture and leaves the placeholder shown, hiding only the
	 * parent view.
	 */
	boolean isPicMode = true;
	String title = null;
	boolean flagIsPicVisible = false;
	
	public int setDefaultColorText(int colorId_d, int colorId_n)
	{
		// The day theme takes the first argument. Every other theme value takes the second.
		colorId = Config.getcurrentTheme(context) != Config.DAYMODE?colorId_n:colorId_d;
		return colorId;
	}
	/**
	 * Reads the theme through context, so context must already be set.
	 */
	public void setDefaultLayout(int resId_d, int resId_n)
	{
		if (Config.getcurrentTheme(context) == Config.DAYMODE)
		{
			resId = resId_d;
		}
		else
		{
			resId = resId_n;
		}
	}
	public void setLayout(int resId)
	{
		this.resId = resId;
	}
	public abstract void setNewItems(List<Map<String, Object>> items);
	public abstract void addNewItems(List<Map<String, Object>> items);
	public abstract List<Map<String, Object>> getList();
	public abstract void updateLayout();
	public abstract Bitmap getDefaultBitmap();
	public abstract List<Bitmap> getBitmaps();
	public void setChangeFont(ChangeFont changeFont)
	{
		
	}
	/**
	 * Keeps the image view visible for a blank url and leaves its scale unchanged.
	 */
	public void showPic(final String url,final int position,final ImageView view,final View parent)
	{
		showPic(url, position, view, parent, false);
	}
	public void showPic(final String url,final int position,final ImageView view,final View parent, Boolean flagIsPicVisible)
	{
		showPic(url, position, view, parent, flagIsPicVisible, false, null);
	}
	/**
	 * flagIsPicVisible hides the view when the url is blank; flagIsImageScaleChange rescales the
	 * view for each bitmap shown, with playBtn passed on to ImageScale.
	 */
	public void showPic(final String url,final int position,final ImageView view,final View parent, Boolean flagIsPicVisible, final Boolean flagIsImageScaleChange, final View playBtn)
	{
		if (bim==null)
		{
			bim = Util.getDefaultBitmap(context);
		}
		if (flagIsImageScaleChange)
		{
			ImageScale.setScale(context, bim, view, playBtn);
		}
		view.setImageBitmap(bim);
		// The tag records the position this view now shows, even with a blank url. The load
		// callback compares its position against it.
		view.setTag(new Integer(position));
		if (StringUtil.isBlank(url))
		{
			if(flagIsPicVisible)
			{
				view.setVisibility(View.GONE);
			}		
		}
		else
		{
			// Made visible again because a recycled view may have been hidden for an earlier row
			// with no url.
			view.setVisibility(View.VISIBLE);
			if(isPicMode)
			{
				// The position passed here is handed back as the position argument of imageLoaded.
				ImageCache.getInstance().setHttpBitMap(context, url, position, Util.getDefaultBitmap(context), new ImageCache.ImageCallback()
				{	
					@Override
					public void imageLoaded(Bitmap bitmap, int position)
					{
						int tag = ((Integer)view.getTag()).intValue();			
						// Example: a view tagged 3 is reused for row 9 before row 3's picture
						// arrives; the callback's 3 differs from the tag 9, so the stale bitmap is
						// dropped.
						if (position == tag)
						{
							if ( flagIsImageScaleChange)
							{
								ImageScale.setScale(context, bitmap, view, playBtn);
							}
							view.setImageBitmap(bitmap);
							// parent is hidden once the real picture is set, and at once when
							// picture mode is off.
							if(parent != null)
							{
								parent.setVisibility(View.GONE);
							}
						}
					}
				});
			}
			else
			{
				if(parent != null)
				{
					parent.setVisibility(View.GONE);
				}
			}
		}
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}
}
