package com.jaltero.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base activity for screens. Its helpers look views up in this activity's content view, so they
 * only work after setContentView, and each cast assumes the id names a view of that type.
 */
public class AtomActivity extends Activity {
	public Context context;
	public static Toast mToast;

	public static final String TAG_FRAGMENT = "fragment start";
	public static final String TAG_FRAGMENT_LIFE = "fragment life";
	public static final String TAG_LIFE = "life";
	public static final String TAG_TASK = "task";
	public static final String TAG_DB = "db";
	public static final String TAG_EVENT = "event";
	public static final String TAG_EVENT_CLICK = "event_click";
	public static final String TAG_SCREEN = "screen";
	private static String mStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so subclasses set their content
		// only after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
		this.context = this;
	}
	
	public enum TAG {

		VISIBLE, INVISIBLE, GONE;

		/**
		 * valueOf accepts only the exact names VISIBLE, INVISIBLE or GONE. Any other string throws
		 * IllegalArgumentException, and null throws NullPointerException.
		 */
		public static TAG fromName(String str) {
			return valueOf(str);
		}

	}

	/**
	 * set Visible
	 * 
	 * @param id
	 *            source ID
	 * @param tag
	 *            option value
	 * 
	 */
	public void setVisible(int id,int tag) {
		// tag takes a View visibility constant, not the TAG enum.
		View  v = this.findViewById(id);
		v.setVisibility(tag);
	}
	
	/**
	 * set Text
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setText(int id, String str) {
		if (str != null) {
			TextView textView = (TextView) this.findViewById(id);
			textView.setText(str);
		}
	}
	
	public void setText(View contentView, int id, String str) {
		if (str != null && contentView != null) {
			TextView textView = (TextView) contentView.findViewById(id);
			textView.setText(str);
		}
	}

	/**
	 * set Text
	 * 
	 * @param id
	 *            source ID
	 * @param textId
	 *            text resource ID
	 */
	public void setText(int id, int textId) {
		// 0 is never a valid resource id, so 0 leaves the view unchanged.
		if (textId != 0) {
			TextView textView = (TextView) this.findViewById(id);
			textView.setText(textId);
		}
	}
	
	public void setText(int id,  Spanned spanned) {
		if (spanned != null) {
			TextView textView = (TextView) this.findViewById(id);
			textView.setText(spanned);
		}
	}

	/**
	 * set Text, Only "android:id=" TextView
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 * @param max
	 *            show max number
	 */
	public void setText(int id, String str, int max) {
		if (str != null) {
			TextView textView = (TextView) this.findViewById(id);
			textView.setText(str);
			textView.setMaxLines(max);
		}
	}

	/**
	 * set Text Color,
	 * 
	 * @param id
	 *            source ID
	 * @param color
	 *            data
	 */
	public void setTextColor(int id, int color) {
		TextView textView = (TextView) this.findViewById(id);
		// color is a color resource id resolved through the resources, not an ARGB value.
		textView.setTextColor(getResources().getColor(color));
	}

	/**
	 * set Text BackgroundResources,
	 * 
	 * @param id
	 *            source ID
	 * @param resources
	 *            BG Resources
	 */
	public void setTextBGResources(int id, int resources) {
		TextView textView = (TextView) this.findViewById(id);
		textView.setBackgroundResource(resources);
	}

	/**
	 * set Text Size,
	 * 
	 * @param id
	 *            source ID
	 * @param size
	 *            text size
	 */
	public void setTextSize(int id, int size) {
		TextView textView = (TextView) this.findViewById(id);
		// The single-argument setTextSize reads size in scaled pixels (sp).
		textView.setTextSize(size);
	}

	/**
	 * set EditText only <br>
	 * android:id=EditText
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setEditText(int id, String str) {
		if (str != null) {
			EditText editText = (EditText) this.findViewById(id);
			editText.setText(str.toCharArray(), 0, str.length());
		}
	}

	/**
	 * set EditText only <br>
	 * android:id=EditText
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 * @param max
	 *            show max number
	 */
	public void setEditText(int id, String str, int max) {
		if (str != null) {
			EditText editText = (EditText) this.findViewById(id);
			editText.setText(str.toCharArray(), 0, str.length());
			editText.setMaxLines(max);
		}
	}

	/**
	 * set Image
	 * 
	 * @param id
	 *            source ID
	 * @param resourceId
	 *            resource ID
	 */
	public void setImage(int id, int resourceId) {
		ImageView imageView = (ImageView) this.findViewById(id);
		// The bitmap is decoded at the raw resource's stored size, with no density scaling. If
		// decoding fails, a null bitmap clears the image.
		InputStream stream = this.getResources().openRawResource(resourceId);
		Bitmap bm = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
		}
		imageView.setImageBitmap(bm);
	}
	
	public void setImage(int id, Bitmap bm) {
		ImageView imageView = (ImageView) this.findViewById(id);
		imageView.setImageBitmap(bm);
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setBtnText(int id, String str) {
		if (str != null) {
			Button button = (Button) this.findViewById(id);
			button.setText(str);
		}
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param id
	 *            source ID
	 * @param textId
	 *            text resource ID
	 */
	public void setBtnText(int id, int textId) {
		if (textId != 0) {
			Button button = (Button) this.findViewById(id);
			button.setText(textId);
		}
	}
	
	/**
	 * 设置文本及点击事件
	 * @param id
	 * @param textId
	 * @param onClickListener
	 */
	public void setBtnTextAndOnClick(int id, int textId,View.OnClickListener onClickListener) {
		if (textId != 0) {
			Button button = (Button) this.findViewById(id);
			button.setText(textId);
			button.setOnClickListener(onClickListener);
		}
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setBtnText(int id, String str, int max) {
		if (str != null) {
			Button button = (Button) this.findViewById(id);
			button.setText(str);
			button.setMaxLines(max);
		}
	}

	/**
	 * set Button Text Color,
	 * 
	 * @param id
	 *            source ID
	 * @param color
	 *            data
	 */
	public void setBtnTextColor(int id, int color) {
		Button button = (Button) this.findViewById(id);
		button.setTextColor(getResources().getColor(color));
	}

	/**
	 * set Button Text BackgroundResources,
	 * 
	 * @param id
	 *            source ID
	 * @param resources
	 *            BG Resources
	 */
	public void setBtnBGResources(int id, int resources) {
		Button button = (Button) this.findViewById(id);
		button.setBackgroundResource(resources);
	}

	public void setBtnTResources(int id, Drawable drawableTop) {
		Button button = (Button) this.findViewById(id);
		button.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
	}

	/**
	 * set Rating
	 * 
	 * @param id
	 *            source ID
	 * @param num
	 *            the rating
	 */
	public void setRating(int id, String num) {
		// A null num counts as rating 0. parseInt accepts only whole numbers, so a value like
		// "3.5" throws NumberFormatException.
		String rating = "0";
		if (num != null)
			rating = num;
		RatingBar ratingBar = (RatingBar) this.findViewById(id);
		ratingBar.setRating(Integer.parseInt(rating));
	}

	/**
	 * Get Text
	 * 
	 * @param id
	 *            source ID
	 * @return data
	 */
	public String getTextText(int id) {
		TextView textView = (TextView) this.findViewById(id);
		// The result is trimmed, so getTextLength can count more characters than this returns. For
		// "  ab " it returns "ab", while getTextLength returns 5.
		return textView.getText().toString().trim();
	}

	public int getTextLength(int id) {
		TextView textView = (TextView) this.findViewById(id);
		return textView.getText().length();
	}

	/**
	 * Get Edit Text
	 * 
	 * @param id
	 *            source ID
	 * @return data
	 */
	public String getEditText(int id) {
		EditText editText = (EditText) this.findViewById(id);
		return editText.getText().toString().trim();
	}

	/**
	 * insert EditText
	 * 
	 * @param id
	 *            source ID
	 * @param str
	 *            data
	 */
	public void insertEditText(int id, String str) {
		EditText editText = (EditText) this.findViewById(id);
		// getSelectionStart is -1 when there is no cursor. Both that case and a cursor at the end
		// append. Otherwise str goes in at the cursor, so a cursor at 0 inserts at the start.
		int selectionStart = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		if (selectionStart < 0 || selectionStart >= editable.length())
			editable.append(str);
		else
			editable.insert(selectionStart, str);
	}

}
