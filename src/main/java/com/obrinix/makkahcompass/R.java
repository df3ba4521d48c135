package com.obrinix.makkahcompass;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int mapType = 0x7f010000;
        public static final int cameraBearing = 0x7f010001;
        public static final int cameraTargetLat = 0x7f010002;
        public static final int cameraTargetLng = 0x7f010003;
        public static final int cameraTilt = 0x7f010004;
        public static final int cameraZoom = 0x7f010005;
        public static final int uiCompass = 0x7f010006;
        public static final int uiRotateGestures = 0x7f010007;
        public static final int uiScrollGestures = 0x7f010008;
        public static final int uiTiltGestures = 0x7f010009;
        public static final int uiZoomControls = 0x7f01000a;
        public static final int uiZoomGestures = 0x7f01000b;
        public static final int useViewLifecycle = 0x7f01000c;
        public static final int zOrderOnTop = 0x7f01000d;
    }
    public static final class drawable {
        public static final int alarms_new=0x7f020000;
        public static final int back=0x7f020001;
        public static final int background_boxtime=0x7f020002;
        public static final int background_button=0x7f020003;
        public static final int background_button_stop=0x7f020004;
        public static final int btn_donate=0x7f020005;
        public static final int compass_new=0x7f020006;
        public static final int crescent_and_star=0x7f020007;
        public static final int facebook_icon_128=0x7f020008;
        public static final int gps_config_new=0x7f020009;
        public static final int gradient_bg=0x7f02000a;
        public static final int icono_meca=0x7f02000b;
        public static final int info_new=0x7f02000c;
        public static final int makkah_medina_live_icon=0x7f02000d;
        public static final int new_layout_background=0x7f02000e;
        public static final int next=0x7f02000f;
        public static final int pray_icon=0x7f020010;
        public static final int quran_icon=0x7f020011;
        public static final int sunrise=0x7f020012;
    }
    public static final class id {
        public static final int alarm_layout=0x7f050012;
        public static final int alarmsparentlayout=0x7f050016;
        public static final int alcoran_link=0x7f05000f;
        public static final int asr=0x7f050027;
        public static final int buttonStop=0x7f050015;
        public static final int close=0x7f050006;
        public static final int coordinates=0x7f05001c;
        public static final int dateGregorian=0x7f050019;
        public static final int dateHijri=0x7f050018;
        public static final int dhuhr=0x7f050024;
        public static final int digitalClock=0x7f05001a;
        public static final int downDateButton=0x7f050017;
        public static final int ep_alarm_button=0x7f05000a;
        public static final int ep_gps_button=0x7f05000d;
        public static final int ep_map_button=0x7f05000b;
        public static final int ep_map_button_from_alarm=0x7f050014;
        public static final int facebook_link=0x7f05000e;
        public static final int fajr=0x7f05001f;
        public static final int imageView1=0x7f050005;
        public static final int isha=0x7f05002d;
        public static final int maghrib=0x7f05002a;
        public static final int main_info_button=0x7f05000c;
        public static final int main_layout=0x7f050008;
        public static final int map=0x7f050011;
        public static final int mapparent=0x7f050010;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int notification_asr=0x7f050026;
        public static final int notification_dhuhr=0x7f050023;
        public static final int notification_fajr=0x7f05001e;
        public static final int notification_isha=0x7f05002c;
        public static final int notification_maghrib=0x7f050029;
        public static final int paypalButton=0x7f050007;
        public static final int popup=0x7f050004;
        public static final int satellite=0x7f050002;
        public static final int shouldNotifyAsrCheckBox=0x7f050025;
        public static final int shouldNotifyCheckBox=0x7f05002e;
        public static final int shouldNotifyDhuhrCheckBox=0x7f050022;
        public static final int shouldNotifyFajrCheckBox=0x7f05001d;
        public static final int shouldNotifyIshaCheckBox=0x7f05002b;
        public static final int shouldNotifyMaghribCheckBox=0x7f050028;
        public static final int shouldNotifySunriseCheckBox=0x7f050020;
        public static final int sunrise=0x7f050021;
        public static final int terrain=0x7f050003;
        public static final int textSalaatTime=0x7f050013;
        public static final int top_image=0x7f050009;
        public static final int upDateButton=0x7f05001b;
    }
    public static final class layout {
        public static final int firstrunpopup=0x7f030000;
        public static final int info_layout=0x7f030001;
        public static final int main=0x7f030002;
        public static final int map_layout=0x7f030003;
        public static final int salaat_notification=0x7f030004;
        public static final int salaat_times=0x7f030005;
    }
    public static final class raw {
        public static final int azan=0x7f040000;
    }
    public static final class string {
        public static final int activate_alarms=0x7f06001b;
        public static final int app_name=0x7f06000f;
        public static final int asr=0x7f060016;
        public static final int calculando_posicion=0x7f060025;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_update_button=0x7f06000a;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int configurar_alarmas=0x7f060010;
        public static final int coordinates_empty=0x7f060012;
        public static final int dhuhr=0x7f060015;
        public static final int fajr=0x7f060013;
        public static final int intro=0x7f06000c;
        public static final int intro_arabe=0x7f06000b;
        public static final int isha=0x7f060019;
        public static final int lanzar_compass=0x7f060024;
        public static final int lanzar_configuracion_gps=0x7f06000e;
        public static final int lanzar_mapa=0x7f06000d;
        public static final int maghrib=0x7f060018;
        public static final int ok=0x7f060022;
        public static final int paypalbutton=0x7f060023;
        public static final int stop=0x7f06001c;
        public static final int sunrise=0x7f060014;
        public static final int sunset=0x7f060017;
        public static final int text_switch=0x7f06001a;
        public static final int time_empty=0x7f060011;
        public static final int welcome_message_part1=0x7f06001d;
        public static final int welcome_message_part2=0x7f06001e;
        public static final int welcome_message_part3=0x7f06001f;
        public static final int welcome_message_part4=0x7f060020;
        public static final int welcome_message_part5=0x7f060021;
    }
    public static final class styleable {
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.obrinix.makkahcompass.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
