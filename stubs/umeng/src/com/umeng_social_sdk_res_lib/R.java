/* Stand-in for the Umeng social SDK's resource R (the share service is not served): the ids are
 * those of com.jaltero.mobilenews.R. */
package com.umeng_social_sdk_res_lib;

public final class R {

    public static final class anim {
        public static final int push_bottom_in = 2130968581;
        public static final int push_bottom_out = 2130968582;
        public static final int push_fade_in = 2130968584;
        public static final int push_fade_out = 2130968585;
    }

    public static final class color {
        public static final int ts = 2131099682;
        public static final int ts_gray = 2131099680;
    }

    public static final class drawable {
        public static final int umeng_socialize_douban_on = 2130837749;
        public static final int umeng_socialize_facebook = 2130837751;
        public static final int umeng_socialize_gmail = 2130837761;
        public static final int umeng_socialize_instagram_on = 2130837767;
        public static final int umeng_socialize_laiwang = 2130837768;
        public static final int umeng_socialize_laiwang_dynamic = 2130837769;
        public static final int umeng_socialize_qq_on = 2130837788;
        public static final int umeng_socialize_qzone_on = 2130837790;
        public static final int umeng_socialize_renren_on = 2130837793;
        public static final int umeng_socialize_sina_on = 2130837812;
        public static final int umeng_socialize_sms = 2130837814;
        public static final int umeng_socialize_tx_on = 2130837838;
        public static final int umeng_socialize_wechat = 2130837840;
        public static final int umeng_socialize_wxcircle = 2130837843;
        public static final int umeng_socialize_yixin = 2130837846;
        public static final int umeng_socialize_yixin_circle = 2130837847;
    }

    public static final class id {
        public static final int jaltero_social_choose = 2131362237;
        public static final int jaltero_social_choose_list = 2131362238;
    }

    public static final class layout {
        public static final int jaltero_social_choose = 2130903170;
    }
}
