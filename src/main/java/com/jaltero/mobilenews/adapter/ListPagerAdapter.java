/*
 * Pager counterpart of ListBaseAdapter: it keeps the same theme-chosen layout and colour, the
 * placeholder bitmap field and the picture mode flag, and leaves item storage and page views to
 * subclasses. showPic resets the view to the default_pic drawable, then, for a non-blank url, tags
 * the view with its position and asks ImageCache for the picture, applying it only if the tag
 * still matches.
 */
package com.jaltero.mobilenews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.jaltero.mobilenews.R;
import com.jaltero.net.ImageCache;
import com.jaltero.setting.Config;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class ListPagerAdapter extends PagerAdapter
{
	int colorId;
	int resId;
	Context context;
	Bitmap bim;
	/**
	 * Public so callers can switch picture loading off; when false no request is made and parent
	 * is hidden at once.
	 */
	public boolean isPicMode = true;
	
	public int setDefaultColorText(int colorId_d, int colorId_n)
	{
		// The day theme takes the first argument. Every other theme value takes the second.
		colorId = Config.getcurrentTheme(context) != Config.DAYMODE?colorId_n:colorId_d;
		return colorId;
	}
	/**
	 * The theme is read through context, so context must be set first.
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
	public void showPic(final String url,final int position,final ImageView view,final View parent)
	{
		showPic(url, position, view, parent, false);
	}
	public void showPic(final String url,final int position,final ImageView view,final View parent, Boolean flagIsPicVisible)
	{
		// Reset first so a reused view does not keep the previous page's picture while the new one
		// loads.
		view.setImageResource(R.drawable.default_pic);
		if (url == null || url.isEmpty())
		{
			if(flagIsPicVisible)
			{
				view.setVisibility(View.GONE);
			}		
		}
		else
		{
			
			view.setVisibility(View.VISIBLE);
			// The tag is written only for a non-blank url, so with a blank url the view keeps
			// whatever tag it had.
			view.setTag(new Integer(position));
			if(isPicMode)
			{
				ImageCache.getInstance().setHttpBitMap(context, url, position, Util.getDefaultBitmap(context), new ImageCache.ImageCallback()
				{
					@Override
					public void imageLoaded(Bitmap bitmap, int position)
					{
						int tag = ((Integer)view.getTag()).intValue();
						// A tag that differs means the view now shows another position, and the
						// loaded bitmap is ignored.
						if (position == tag)
						{
							view.setImageBitmap(bitmap);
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
}
