/* Stand-in for the Vitamio player fork's resource R (not served): the ids are those of
 * com.jaltero.mobilenews.R. */
package io.vov.vitamio;

public final class R {

    public static final class drawable {
        public static final int video_brightness_bg = 2130837853;
        public static final int video_volumn_bg = 2130837856;
    }

    public static final class id {
        public static final int Rate_view = 2131361884;
        public static final int download_rate = 2131361886;
        public static final int load_rate = 2131361885;
        public static final int operation_bg = 2131361889;
        public static final int operation_percent = 2131361890;
        public static final int operation_percent_text = 2131361891;
        public static final int operation_size = 2131361892;
        public static final int operation_volume_brightness = 2131361888;
        public static final int surface_view = 2131361883;
        public static final int time_current = 2131361887;
        public static final int time_total = 2131361893;
    }

    public static final class layout {
        public static final int media_gesture_controller = 2130903059;
    }
}
