package com.welberex.tankobox;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int notification=0x7f020001;
    }
    public static final class id {
        public static final int cancel=0x7f060003;
        public static final int download=0x7f060004;
        public static final int download_progress=0x7f060005;
        public static final int linearLayout=0x7f060008;
        public static final int ok=0x7f060002;
        public static final int progress=0x7f060007;
        public static final int progress_text=0x7f060006;
        public static final int text=0x7f060001;
        public static final int title=0x7f060000;
    }
    public static final class layout {
        public static final int dialog_box_layout=0x7f030000;
        public static final int loader_layout=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int bonus=0x7f040000;
        public static final int bonus_take=0x7f040001;
        public static final int click=0x7f040002;
        public static final int dot=0x7f040003;
        public static final int factory_explode=0x7f040004;
        public static final int factory_work=0x7f040005;
        public static final int fire=0x7f040006;
        public static final int loose=0x7f040007;
        public static final int object_explode=0x7f040008;
        public static final int radar_work=0x7f040009;
        public static final int shtab_shield=0x7f04000a;
        public static final int steam=0x7f04000b;
        public static final int tank2_engine=0x7f04000c;
        public static final int tank3_engine=0x7f04000d;
        public static final int tank4_engine=0x7f04000e;
        public static final int tank5_engine=0x7f04000f;
        public static final int tank6_engine=0x7f040010;
        public static final int tank_explode=0x7f040011;
        public static final int tank_fire_bullet=0x7f040012;
        public static final int tank_fire_double=0x7f040013;
        public static final int tank_fire_rocket=0x7f040014;
        public static final int tank_landing=0x7f040015;
        public static final int tank_shield=0x7f040016;
        public static final int upgrade=0x7f040017;
        public static final int win=0x7f040018;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int cancel_button_text=0x7f050003;
        public static final int connecting_string=0x7f050004;
        public static final int download_button_text=0x7f050002;
        public static final int download_failed_header=0x7f050009;
        public static final int download_failed_message=0x7f05000a;
        public static final int download_failed_ok=0x7f05000b;
        public static final int download_string=0x7f050005;
        public static final int download_text=0x7f050001;
        public static final int gameDialogCancel=0x7f05000d;
        public static final int gameDialogOk=0x7f05000c;
        public static final int no_media_header=0x7f050006;
        public static final int no_media_message=0x7f050007;
        public static final int no_media_ok=0x7f050008;
        public static final int unpackErrorContent=0x7f05000f;
        public static final int unpackErrorHeader=0x7f05000e;
    }
}
