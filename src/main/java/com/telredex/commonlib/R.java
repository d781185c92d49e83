package com.telredex.commonlib;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131427347;
        public static final int colorPrimary = 2131427348;
        public static final int colorPrimaryDark = 2131427349;
    }

    public static final class string {
        public static final int app_name = 2131034163;
    }

    public static final class style {
        public static final int AppTheme = 2131230850;
    }
}
