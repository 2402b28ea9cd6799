package com.jaltero.util;

/** Resource ids of the util library; the values are those of com.jaltero.mobilenews.R. */
public final class R {

    public static final class id {
        public static final int dialog_message = 2131361841;
        public static final int dialog_neg = 2131361843;
        public static final int dialog_pos = 2131361842;
        public static final int dialog_title = 2131361839;
    }

    public static final class style {
        public static final int AppTheme = 2131230733;
        public static final int popup_dialog = 2131230749;
    }
}
