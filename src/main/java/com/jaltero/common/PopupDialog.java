/*
 * Dialog whose content view is inflated from a layout ID in the three-argument constructor and
 * then installed by onCreate. getCustomView hands back that same view, so callers can look up
 * child views before show is called.
 */
package com.jaltero.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class PopupDialog extends Dialog {

    private View view;

    public PopupDialog(Context context) {
        super(context);
    }

    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }

    public PopupDialog(Context context, int theme, int layoutID) {
        this(context, theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(layoutID, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view is only set by the three-argument constructor; the other two constructors leave it
        // null.
        setContentView(view);
    }


    public View getCustomView() {
        return view;
    }


}
