package net.pritevo.updateappapi;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0061;
        public static final int relativelay=0x7f0e004d;
        public static final int txt_layout=0x7f0e004e;
        public static final int txt_notify=0x7f0e0050;
        public static final int txt_title_notify=0x7f0e004f;
    }
    public static final class layout {
        public static final int activity_main=0x7f030005;
        public static final int noti=0x7f030018;
    }
    public static final class menu {
        public static final int main=0x7f0d0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070014;
        public static final int app_name=0x7f070000;
        public static final int bndl_broadCast_newVersion=0x7f07001e;
        public static final int bndl_noti_title=0x7f07001b;
        public static final int bndl_product_id=0x7f07001a;
        public static final int hello_world=0x7f07001c;
        public static final int tst_please_download=0x7f070015;
        public static final int txt_download_complete=0x7f070018;
        public static final int txt_is_downloading=0x7f070017;
        public static final int txt_notification_update_text=0x7f070016;
        public static final int txt_was_downloaded=0x7f070019;
        public static final int url_bazar=0x7f07001d;
        public static final int url_downlaod_apk=0x7f07001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
