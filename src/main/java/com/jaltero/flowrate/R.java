package com.jaltero.flowrate;

public final class R {

    public static final class drawable {
        public static final int default_pic = 2130837574;
        public static final int ic_launcher = 2130837596;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230732;
        public static final int AppTheme = 2131230733;
        public static final int popup_dialog = 2131230749;
    }

    public static final class color {
        public static final int white = 2131099684;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165196;
        public static final int activity_vertical_margin = 2131165200;
    }

    public static final class layout {
        public static final int activity_main = 2130903044;
        public static final int popup_dialog = 2130903097;
    }

    public static final class id {
        public static final int action_settings = 2131362241;
        public static final int dialog_line = 2131361840;
        public static final int dialog_message = 2131361841;
        public static final int dialog_neg = 2131361843;
        public static final int dialog_pos = 2131361842;
        public static final int dialog_title = 2131361839;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class string {
        public static final int action_settings = 2131296256;
        public static final int app_name = 2131296361;
        public static final int continue_use = 2131296359;
        public static final int exit = 2131296360;
        public static final int flowrate_alert = 2131296356;
        public static final int hello_world = 2131296362;
        public static final int maybe_make_lager_flowrate = 2131296358;
        public static final int no_network = 2131296355;
        public static final int using = 2131296357;
    }
}
