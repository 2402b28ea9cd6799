/*
 * Pager adapter that shows one zoomable full-screen image per URL on views inflated by the caller.
 * instantiateItem reuses the view for a position, wires its back, title and save controls, and,
 * when isPicMode is on, asks ImageCache for the bitmap with a placeholder, then fits it with
 * getCenterMatrix and refreshes the PhotoViewAttacher. Saving goes through ImageCache's saved and
 * cached checks rather than a new download. The ListPagerAdapter list overrides return null or do
 * nothing here.
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.flowrate.R;
import com.jaltero.image.extra.PhotoViewAttacher;
import com.jaltero.mobilenews.adapter.ListPagerAdapter;
import com.jaltero.net.ImageCache;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class PicsDetailShowPageAdapter extends ListPagerAdapter {
	/**
	 * Shared by all pages, so it only reflects the most recent load request.
	 */
	private boolean flag_load = false; // 是否已经加载图片
	/**
	 * Refers to the attacher of the last instantiated page only.
	 */
	PhotoViewAttacher mAttacher;
	private String[] urls;
	float screenHeight;
	float screenWidth;
	private Matrix matrix;
	private Matrix currentMatrix;
	private float startDistance;
	private boolean flag;
	List<View> list;
	PointF pf = null;
	private Context context;
	String title = null;
	private Bitmap bim;

	public PicsDetailShowPageAdapter(Context context, String[] urls,
			List<View> list) {
		this.context = context;
		this.urls = urls;
		this.list = list;
		bim = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_pic);
		context.getSharedPreferences(
				context.getString(R.string.app_name), Context.MODE_PRIVATE);

		currentMatrix = new Matrix();
		matrix = new Matrix();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: at density 2.0 on a 1920px-high screen the bar is 100px, leaving 1820px for the
		// image.
		float bottomHeight = dm.density * 50;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - bottomHeight;// 减去底部50dip的高度
	}

	@Override
	public void setNewItems(List<Map<String, Object>> list) {

	}

	@Override
	public List<Bitmap> getBitmaps() {
		return null;
	}

	@Override
	public Bitmap getDefaultBitmap() {
		return null;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The count follows the pre-inflated views, not urls; PicsDetailShowActivity builds one view
	 * per URL, so the two match.
	 */
	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views live in list for the whole adapter lifetime, so a removed page is re-added as-is
		// when instantiated again.
		container.removeView(list.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		Log.d("lunafling", "instantiateItem");
		final ImageView pic = (ImageView) view
				.findViewById(com.jaltero.mobilenews.R.id.news_detail_citem_citem_pic);
		// A fresh attacher is created over the same ImageView each time the page is instantiated.
		final PhotoViewAttacher attacher = new PhotoViewAttacher(pic);
		mAttacher = attacher;
		final ProgressBar loading = (ProgressBar) view
				.findViewById(com.jaltero.mobilenews.R.id.news_detail_citem_citem_progressBar);
		doBack(view);
		TextView head_title = (TextView) view
				.findViewById(com.jaltero.mobilenews.R.id.header_center_title);
		if (title != null) {
			head_title.setText(title);
		}
		Button save = (Button) view.findViewById(com.jaltero.mobilenews.R.id.header_right_btn);
		save.setText(context.getString(com.jaltero.mobilenews.R.string.save));
		final String url = urls[position];
		// Blank URLs get neither a save action nor an image request, so the page keeps whatever
		// its layout shows.
		if (!StringUtil.isBlank(url)) {
			save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					saveToDownload(url);
				}
			});

			if (isPicMode) {
				Log.d("lunafling", "!flag");
				flag_load = false;
				// The placeholder bim is passed along; only when the real bitmap arrives does the
				// callback switch to matrix scaling, fit and centre it, then let the attacher
				// recompute its zoom state and hide the spinner.
				ImageCache.getInstance().setHttpBitMap(context, url, position,
						bim, new ImageCache.ImageCallback() {
							public void imageLoaded(Bitmap bm, int position) {
								flag_load = true;
								pic.setScaleType(ScaleType.MATRIX);
								pic.setImageMatrix(getCenterMatrix(bm));
								pic.setImageBitmap(bm);
								attacher.update();
								loading.setVisibility(View.GONE);
							}
						});
			}

		}
		container.addView(view);
		return view;
	}

	/**
	 * Assumes context is a PicsDetailShowActivity; any other context makes the back click throw a
	 * ClassCastException.
	 */
	public void doBack(View view) {
		Button back = (Button) view.findViewById(com.jaltero.mobilenews.R.id.header_left_btn);
		back.setText(context.getString(com.jaltero.mobilenews.R.string.back));
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((PicsDetailShowActivity) context).finish();
			}
		});
	}

	/**
	 * Three outcomes: present under type 1 reports it is already saved; present only under type 0
	 * is moved with transferFile and the result is toasted; present under neither asks the user to
	 * try later.
	 */
	public void saveToDownload(String url) {
		ImageCache imgCache = ImageCache.getInstance();
		boolean isSavedSuccess;
		int type = 1;
		boolean isSaved = imgCache.isSaved(url, type);
		if (!isSaved) {
			boolean isCached = imgCache.isSaved(url, 0);
			if (isCached) {
				isSavedSuccess = imgCache.transferFile(url);
				if (isSavedSuccess) {
					Toast.makeText(context, com.jaltero.mobilenews.R.string.save_success, 1000).show();
				} else {
					Toast.makeText(context,
							com.jaltero.mobilenews.R.string.error_save_pic_failed_SDcard_check, 1000)
							.show();
				}
			} else {
				Toast.makeText(context, com.jaltero.mobilenews.R.string.save_later, 1000).show();
			}
		} else {
			Toast.makeText(context, com.jaltero.mobilenews.R.string.has_been_saved, 1000).show();
		}
	}

	/**
	 * 异步保存图片
	 * */
	class AsynSave extends AsyncTask<Object, Object, Void> {
		private ProgressBar _proBar;

		@Override
		protected Void doInBackground(Object... params) {

			// Expects execute(urlString, progressBar); the URL string is also the key for the
			// target file.
			_proBar = (ProgressBar) params[1];
			try {
				URL url = new URL((String) params[0]);
				try {
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					int totalsize = conn.getContentLength();
					_proBar.setMax(totalsize);
					// A content length below 1, including -1 when the server sends none, skips
					// writing entirely.
					if (totalsize >= 1) {
						if (is != null) {
							int downLoadSize = 0;
							ImageCache imgCache = ImageCache.getInstance();
							File f = imgCache.getFile((String) params[0]);
							if (f != null) {
								FileOutputStream fos = new FileOutputStream(
										f);
								// Copies in 1KB chunks, publishing the running byte total so the
								// bar, whose max is totalsize, tracks progress.
								byte[] b = new byte[1024];
								int len;
								while ((len = is.read(b)) != -1) {
									fos.write(b, 0, len);
									downLoadSize += len;
									publishProgress(downLoadSize);
								}
								try {
									fos.flush();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, so the bar is shown on the first progress update and hidden
			// again in onPostExecute.
			_proBar.setVisibility(View.VISIBLE);

			_proBar.setProgress(((Integer) values[0]).intValue());
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("luna", "savePic down");
			_proBar.setVisibility(View.GONE);
			Toast.makeText(context, com.jaltero.mobilenews.R.string.save_success, 1000).show();
		}

	}

	/*
	 * 按比例缩放图片以适应屏幕，纵向居中
	 */
	public Matrix getCenterMatrix(Bitmap bm) {
		// The smaller ratio is used so the whole bitmap fits. Example: a 540x600 bitmap on a
		// 1080x1820 area gives w = 2.0 and h ≈ 3.03, so scale is 2.0, the scaled height is 1200,
		// and the vertical offset is (1820 − 1200) / 2 = 310. No horizontal offset is applied.
		float bmWidth = bm.getWidth();
		float bmheight = bm.getHeight();
		float scale;
		float w = screenWidth / bmWidth;
		float h = screenHeight / bmheight;
		if (h > w) {
			scale = w;
		} else {
			scale = h;
		}
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postTranslate(0, (screenHeight - scale * bmheight) / 2);
		return m;
	}

	@Override
	public List<Map<String, Object>> getList() {
		return null;
	}

	@Override
	public void addNewItems(List<Map<String, Object>> list) {

	}

	@Override
	public void updateLayout() {

	}

}
