/*
 * Binds each item map of one issue to a list row. getView reuses a recycled row's Holder and fills
 * its text, picture and three buttons; the picture is drawn by the inherited showPic. The adapter
 * reads the list it was given in place. addNewItems appends to that list and setNewItems swaps in
 * another one, and neither calls notifyDataSetChanged.
 */
package com.jaltero.mobilenews.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.function.ChangeFont;
import com.jaltero.image.PicsDetailShowActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.social.ShareManager;
import com.jaltero.util.StringUtil;
import com.jaltero.video.widget.PlayMedia;

/**
 * The rows of one issue: the text ("word") at the stored font size, the picture ("image"), and
 * buttons for a video ("video"), a ring ("ring") and sharing. A picture opens the issue's
 * pictures in PicsDetailShowActivity; a video or ring plays in PlayMedia.
 */
public class NewsDetailAdapter extends ListBaseAdapter
{
	private List<Map<String, Object>> list;
	private ChangeFont changeFont;

	public NewsDetailAdapter(Context context, List<Map<String, Object>> list, ChangeFont changeFont)
	{
		this.context = context;
		this.list = list;
		this.changeFont = changeFont;
		setDefaultLayout(R.layout.news_detail_citem, R.layout.news_detail_citem);
	}
	public int getCount()
	{
		return list.size();
	}
	public Object getItem(int position)
	{
		return list.get(position);
	}
	public long getItemId(int position)
	{
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A new row is inflated and its views are looked up once. A recycled row gets the same
		// Holder back from its tag.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(resId, null);
			holder.word = (TextView)convertView.findViewById(R.id.new_detail_citem_name);
			holder.pic = (ImageView)convertView.findViewById(R.id.new_detail_citem_pic);
			holder.video = (Button)convertView.findViewById(R.id.new_detail_citem_video_btn);
			holder.ring = (Button)convertView.findViewById(R.id.new_detail_citem_ring_btn);
			holder.share = (Button)convertView.findViewById(R.id.new_detail_citem_share_btn);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		final Map<String, Object> item = list.get(position);
		holder.word.setText((String)item.get("word"));
		// On every bind, the shared ChangeFont is pointed at this row's text view and the font
		// size is applied to it.
		changeFont.setContent(holder.word);
		changeFont.changeFont();
		final String image = (String)item.get("image");
		showPic(image, position, holder.pic, null, true);
		// The listener is set again on every bind, so a recycled row opens the picture of its
		// current item, not the item it was built for.
		holder.pic.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showPictures(image);
			}
		});
		// Each bind resets both the visibility and the click target. A recycled row therefore
		// never keeps a button or URL from an earlier row.
		bindMedia(holder.video, (String)item.get("video"), "0");
		bindMedia(holder.ring, (String)item.get("ring"), "1");
		holder.share.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The row's video URL is shared when it has one; otherwise its picture URL is
				// shared. For example, a row with only an image shares that image's URL.
				String link = (String)item.get(StringUtil.isBlank((String)item.get("video")) ? "image" : "video");
				ShareManager shareManager = ShareManager.getInstance(context);
				shareManager.initParameters(3, null, title, (String)item.get("word"), link, image);
				shareManager.init();
				shareManager.open();
			}
		});
		return convertView;
	}

	/** A media button shows only when the row has that media; TYPE "1" plays it as a ring. */
	private void bindMedia(Button button, final String url, final String type)
	{
		button.setVisibility(StringUtil.isBlank(url) ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(context, PlayMedia.class);
				intent.putExtra("VIDEO_URL", url);
				intent.putExtra("TYPE", type);
				context.startActivity(intent);
			}
		});
	}

	/** Opens every picture of the issue, at the one that was tapped. */
	private void showPictures(String image)
	{
		// Blank picture fields are skipped, so a position in urls can differ from the row's
		// position. For example, rows [a, blank, b] give urls [a, b], and tapping b opens the
		// viewer at index 1.
		List<String> urls = new ArrayList<String>();
		for (Map<String, Object> item : list)
		{
			String url = (String)item.get("image");
			if (!StringUtil.isBlank(url))
			{
				urls.add(url);
			}
		}
		Intent intent = new Intent(context, PicsDetailShowActivity.class);
		intent.putExtra("url", urls.toArray(new String[urls.size()]));
		intent.putExtra("title", title);
		// indexOf gives -1 when the tapped image is not in urls, for example a blank one, and -1
		// is passed on to the viewer as it is.
		intent.putExtra("position", urls.indexOf(image));
		context.startActivity(intent);
	}
	private final class Holder
	{
		public TextView word;
		public ImageView pic;
		public Button video;
		public Button ring;
		public Button share;
	}
	@Override
	public void addNewItems(List<Map<String, Object>> list)
	{
		// Appends to the current backing list itself, which may be the very list the constructor
		// received.
		this.list.addAll(list);
	}
	@Override
	public void setNewItems(List<Map<String, Object>> list)
	{
		// Replaces only the reference. Later getCount and getView calls read the new list.
		this.list = list;
	}
	@Override
	public List<Map<String, Object>> getList()
	{
		return this.list;
	}
	@Override
	public void updateLayout()
	{
		setDefaultLayout(R.layout.news_detail_citem, R.layout.news_detail_citem);
	}
	@Override
	public Bitmap getDefaultBitmap()
	{
		return bim;
	}
	@Override
	public List<Bitmap> getBitmaps()
	{
		// This adapter keeps no bitmaps of its own, so it returns null rather than a list.
		return null;
	}
}
