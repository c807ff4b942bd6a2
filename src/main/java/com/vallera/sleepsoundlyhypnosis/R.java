package com.vallera.sleepsoundlyhypnosis;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int package_names=0x7f060000;
        public static final int session_names=0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int btn_back=0x7f020001;
        public static final int btn_forward=0x7f020002;
        public static final int btn_pause=0x7f020003;
        public static final int btn_play=0x7f020004;
        public static final int btn_stop=0x7f020005;
        public static final int cdwords=0x7f020006;
        public static final int cdwords_back1=0x7f020007;
        public static final int forward=0x7f020008;
        public static final int forwardbtnclicked=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int pause9=0x7f02000b;
        public static final int pausebtn1=0x7f02000c;
        public static final int pausebtnclicked=0x7f02000d;
        public static final int play=0x7f02000e;
        public static final int playbtnclicked=0x7f02000f;
        public static final int rewind=0x7f020010;
        public static final int rewindbtnclicked=0x7f020011;
        public static final int stop=0x7f020012;
        public static final int stop_clicked=0x7f020013;
        public static final int wlicon=0x7f020014;
    }
    public static final class id {
        public static final int forward=0x7f090008;
        public static final int list=0x7f09000b;
        public static final int more_sessions=0x7f090001;
        public static final int name=0x7f09000a;
        public static final int play=0x7f090007;
        public static final int quit=0x7f09000d;
        public static final int rewind=0x7f090006;
        public static final int settings=0x7f09000c;
        public static final int stop=0x7f090005;
        public static final int tab1=0x7f090002;
        public static final int tab2=0x7f090003;
        public static final int tabhost=0x7f090000;
        public static final int thumbnail=0x7f090009;
        public static final int tl=0x7f090004;
    }
    public static final class layout {
        public static final int new12=0x7f030000;
        public static final int row_session=0x7f030001;
        public static final int sessionlist=0x7f030002;
    }
    public static final class menu {
        public static final int screen1menu=0x7f080000;
    }
    public static final class raw {
        public static final int sleepsoundlyandroidlite=0x7f050000;
    }
    public static final class string {
        public static final int amazon_market=0x7f070009;
        public static final int android_market=0x7f070008;
        public static final int app_name=0x7f070001;
        public static final int default_value_background_service=0x7f070005;
        public static final int desc=0x7f070003;
        public static final int hello=0x7f070000;
        public static final int instr=0x7f070004;
        public static final int instruction=0x7f070002;
        public static final int more_sessions=0x7f07000a;
        public static final int playback=0x7f070007;
        public static final int title_background_service=0x7f070006;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
