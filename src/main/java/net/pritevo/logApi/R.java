package net.pritevo.logApi;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0061;
    }
    public static final class layout {
        public static final int activity_main=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f0d0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070014;
        public static final int app_name=0x7f070000;
        public static final int tst_please_download=0x7f070015;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
