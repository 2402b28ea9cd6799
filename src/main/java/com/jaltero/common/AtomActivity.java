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
		public static TAG getAnimal(String str) {
			return valueOf(str);
		}

	}

	/**
	 * set Visible
	 * 
	 * @param i
	 *            source ID
	 * @param tag
	 *            option value
	 * 
	 */
	public void setVisble(int i,int tag) {
		// tag takes a View visibility constant, not the TAG enum.
		View  v = this.findViewById(i);
		v.setVisibility(tag);
	}
	
	/**
	 * set Text
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setText(int i, String str) {
		if (str != null) {
			TextView temp = (TextView) this.findViewById(i);
			temp.setText(str);
		}
	}
	
	public void setText(View contentView, int id, String str) {
		if (str != null && contentView != null) {
			TextView temp = (TextView) contentView.findViewById(id);
			temp.setText(str);
		}
	}

	/**
	 * set Text
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            text resource ID
	 */
	public void setText(int i, int str) {
		// 0 is never a valid resource id, so 0 leaves the view unchanged.
		if (str != 0) {
			TextView temp = (TextView) this.findViewById(i);
			temp.setText(str);
		}
	}
	
	public void setText(int i,  Spanned spanned) {
		if (spanned != null) {
			TextView temp = (TextView) this.findViewById(i);
			temp.setText(spanned);
		}
	}

	/**
	 * set Text, Only "android:id=" TextView
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 * @param max
	 *            show max number
	 */
	public void setText(int i, String str, int max) {
		if (str != null) {
			TextView temp = (TextView) this.findViewById(i);
			temp.setText(str);
			temp.setMaxLines(max);
		}
	}

	/**
	 * set Text Color,
	 * 
	 * @param i
	 *            source ID
	 * @param color
	 *            data
	 */
	public void setTextColor(int i, int color) {
		TextView temp = (TextView) this.findViewById(i);
		// color is a color resource id resolved through the resources, not an ARGB value.
		temp.setTextColor(getResources().getColor(color));
	}

	/**
	 * set Text BackgroundResources,
	 * 
	 * @param i
	 *            source ID
	 * @param resources
	 *            BG Resources
	 */
	public void setTextBGResources(int i, int resources) {
		TextView temp = (TextView) this.findViewById(i);
		temp.setBackgroundResource(resources);
	}

	/**
	 * set Text Size,
	 * 
	 * @param i
	 *            source ID
	 * @param size
	 *            text size
	 */
	public void setTextSize(int i, int size) {
		TextView temp = (TextView) this.findViewById(i);
		// The single-argument setTextSize reads size in scaled pixels (sp).
		temp.setTextSize(size);
	}

	/**
	 * set EditText only <br>
	 * android:id=EditText
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setEditText(int i, String str) {
		if (str != null) {
			EditText temp = (EditText) this.findViewById(i);
			temp.setText(str.toCharArray(), 0, str.length());
		}
	}

	/**
	 * set EditText only <br>
	 * android:id=EditText
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 * @param max
	 *            show max number
	 */
	public void setEditText(int i, String str, int max) {
		if (str != null) {
			EditText temp = (EditText) this.findViewById(i);
			temp.setText(str.toCharArray(), 0, str.length());
			temp.setMaxLines(max);
		}
	}

	/**
	 * set Image
	 * 
	 * @param i
	 *            source ID
	 * @param ResondID
	 *            resource ID
	 */
	public void setImage(int i, int ResondID) {
		ImageView temp = (ImageView) this.findViewById(i);
		// The bitmap is decoded at the raw resource's stored size, with no density scaling. If
		// decoding fails, a null bitmap clears the image.
		InputStream stream = this.getResources().openRawResource(ResondID);
		Bitmap bm = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
		}
		temp.setImageBitmap(bm);
	}
	
	public void setImage(int i, Bitmap bm) {
		ImageView temp = (ImageView) this.findViewById(i);
		temp.setImageBitmap(bm);
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setBtnText(int i, String str) {
		if (str != null) {
			Button temp = (Button) this.findViewById(i);
			temp.setText(str);
		}
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            text resource ID
	 */
	public void setBtnText(int i, int str) {
		if (str != 0) {
			Button temp = (Button) this.findViewById(i);
			temp.setText(str);
		}
	}
	
	/**
	 * 设置文本及点击事件
	 * @param i
	 * @param str
	 * @param onClickListener
	 */
	public void setBtnTextAndOnClick(int i, int str,View.OnClickListener onClickListener) {
		if (str != 0) {
			Button temp = (Button) this.findViewById(i);
			temp.setText(str);
			temp.setOnClickListener(onClickListener);
		}
	}

	/**
	 * set Button Text Android:id=Button only
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 */
	public void setBtnText(int i, String str, int max) {
		if (str != null) {
			Button temp = (Button) this.findViewById(i);
			temp.setText(str);
			temp.setMaxLines(max);
		}
	}

	/**
	 * set Button Text Color,
	 * 
	 * @param i
	 *            source ID
	 * @param color
	 *            data
	 */
	public void setBtnTextColor(int i, int color) {
		Button temp = (Button) this.findViewById(i);
		temp.setTextColor(getResources().getColor(color));
	}

	/**
	 * set Button Text BackgroundResources,
	 * 
	 * @param i
	 *            source ID
	 * @param resources
	 *            BG Resources
	 */
	public void setBtnBGResources(int i, int resources) {
		Button temp = (Button) this.findViewById(i);
		temp.setBackgroundResource(resources);
	}

	public void setBtnTResources(int i, Drawable DrawableTop) {
		Button temp = (Button) this.findViewById(i);
		temp.setCompoundDrawablesWithIntrinsicBounds(null, DrawableTop, null, null);
	}

	/**
	 * set Rating
	 * 
	 * @param i
	 *            source ID
	 * @param num
	 *            the rating
	 */
	public void setRating(int i, String num) {
		// A null num counts as rating 0. parseInt accepts only whole numbers, so a value like
		// "3.5" throws NumberFormatException.
		String rating = "0";
		if (num != null)
			rating = num;
		RatingBar temp = (RatingBar) this.findViewById(i);
		temp.setRating(Integer.parseInt(rating));
	}

	/**
	 * Get Text
	 * 
	 * @param i
	 *            source ID
	 * @return data
	 */
	public String getTextText(int i) {
		TextView temp = (TextView) this.findViewById(i);
		// The result is trimmed, so getTextLength can count more characters than this returns. For
		// "  ab " it returns "ab", while getTextLength returns 5.
		return temp.getText().toString().trim();
	}

	public int getTextLength(int i) {
		TextView temp = (TextView) this.findViewById(i);
		return temp.getText().length();
	}

	/**
	 * Get Edit Text
	 * 
	 * @param i
	 *            source ID
	 * @return data
	 */
	public String getEditText(int i) {
		EditText temp = (EditText) this.findViewById(i);
		return temp.getText().toString().trim();
	}

	/**
	 * insert EditText
	 * 
	 * @param i
	 *            source ID
	 * @param str
	 *            data
	 */
	public void insertEditText(int i, String str) {
		EditText temp = (EditText) this.findViewById(i);
		// getSelectionStart is -1 when there is no cursor. Both that case and a cursor at the end
		// append. Otherwise str goes in at the cursor, so a cursor at 0 inserts at the start.
		int ij = temp.getSelectionStart();
		Editable editable = temp.getEditableText();
		if (ij < 0 || ij >= editable.length())
			editable.append(str);
		else
			editable.insert(ij, str);
	}

}
