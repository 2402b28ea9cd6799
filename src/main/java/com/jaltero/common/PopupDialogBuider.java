/*
 * Creates and shows a PopupDialog placed near the bottom of the screen, then routes clicks on its
 * positive and negative buttons to listeners held by this builder. createDialog must come first:
 * it builds the dialog, sets parent through init and shows it. setTitle, setMessage and the
 * text-setting button methods read parent and throw NullPointerException if called earlier. The
 * listener-only setters can run at any time, because onClick reads the fields only when a button
 * is pressed.
 */
package com.jaltero.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaltero.util.DimentionUtil;
import com.jaltero.util.R;

/**
 * The builder itself is the click listener for both buttons, so replacing a listener after
 * createDialog still takes effect.
 */
public class PopupDialogBuider implements View.OnClickListener {
    PopupDialog dialog;
    Context context;
    View parent;

    OnClickListener posClickListener;
    OnClickListener negClickListener;

    public PopupDialogBuider(Context context) {
        this.context = context;
    }

    public void setPositiveListener(OnClickListener onClickListener) {
        this.posClickListener = onClickListener;
    }

    public void setNegativeButtonListener(OnClickListener onClickListener) {
        this.negClickListener = onClickListener;
    }

    /**
     * Sets the text and replaces any earlier negative listener; a null listener leaves the button
     * doing nothing but dismissing the dialog.
     */
    public void setNegativeButton(int textId, OnClickListener onClickListener) {
        Button no = (Button) parent.findViewById(R.id.dialog_neg);
        no.setText(textId);
        this.negClickListener = onClickListener;
    }

    public void setPositiveButton(int textId, OnClickListener onClickListener) {
        Button yes = (Button) parent.findViewById(R.id.dialog_pos);
        yes.setText(textId);
        this.posClickListener = onClickListener;
    }

    public void setNegativeButton(String text, OnClickListener onClickListener) {
        Button no = (Button) parent.findViewById(R.id.dialog_neg);
        no.setText(text);
        this.negClickListener = onClickListener;
    }

    public void setPositiveButton(String text, OnClickListener onClickListener) {
        Button yes = (Button) parent.findViewById(R.id.dialog_pos);
        yes.setText(text);
        this.posClickListener = onClickListener;
    }

    public PopupDialog createDialog(int layout_id, boolean cancelable) {
        dialog = new PopupDialog(context, R.style.popup_dialog, layout_id);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // With BOTTOM gravity, y counts up from the bottom edge, so the dialog sits 60dp above it.
        lp.y = DimentionUtil .dp2px(context,60);
        // For example, a 1080 px wide screen gives 864 px; the int cast drops any fraction.
        lp.width = (int) (DimentionUtil.getScreenWidthPx(context) * 0.8);

        dialogWindow.setAttributes(lp);
        if(cancelable)
            dialog.setCanceledOnTouchOutside(true);
        else
            dialog.setCanceledOnTouchOutside(false);
        // init can run before show because the layout was already inflated in the constructor. The
        // layout must contain views with the IDs dialog_pos and dialog_neg.
        init();
        dialog.show();
        return dialog;
    }


    private void init() {
        parent = dialog.getCustomView();
        Button positiveBtn = (Button) parent.findViewById(R.id.dialog_pos);
        // Tags 1 and 2 are the values onClick switches on to tell the two buttons apart.
        positiveBtn.setTag(1);
        Button negativeBtn = (Button) parent.findViewById(R.id.dialog_neg);
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        negativeBtn.setTag(2);

    }

    public PopupDialog createDialog(int layout_id) {
        // Defaults to cancelable, so a touch outside the dialog closes it.
        return createDialog(layout_id, true);
    }

    public void setTitle(String title) {
        TextView text = (TextView) parent.findViewById(R.id.dialog_title);
        text.setText(title);
    }

    public void setMessage(String message) {
        TextView text = (TextView) parent.findViewById(R.id.dialog_message);
        text.setText(message);
    }
    public void setTitle(int title) {
        TextView text = (TextView) parent.findViewById(R.id.dialog_title);
        text.setText(title);
    }

    public void setMessage(int message) {
        TextView text = (TextView) parent.findViewById(R.id.dialog_message);
        text.setText(message);
    }

    @Override
    public void onClick(View v) {
        // buttons are told apart by the tag set in init()
        Object tag = v.getTag();
        // A missing or non-Integer tag becomes 0, which matches no case, so no listener runs but
        // the dialog is still dismissed.
        int which = tag instanceof Integer ? (Integer) tag : 0;
        switch (which) {
            case 1:
                if (posClickListener != null)
                    posClickListener.onClick(v);
                break;
            case 2:
                if (negClickListener != null)
                    negClickListener.onClick(v);
                break;
        }
        // Dismissal follows the listener for either button, so a listener cannot keep the dialog
        // open.
        dialog.dismiss();
    }


}
