package com.fenbelix.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int surfaceViwe;
        public static final int viewfinder_view;
        public static final int back_camera;
        public static final int tv_camera_doctype;
        public static final int imbtn_spot_dection;
        public static final int bg_camera_doctype;
        public static final int flash_camera;
        public static final int imbtn_camera_back;
        public static final int imbtn_flash;

        public static final int btn_save_full_picture = 2131296475;
        public static final int btn_back = 2131296422;
        public static final int filename_list = 2131297032;
        public static final int re_c = 2131297953;
        public static final int tackPic_btn_main = 2131298337;
        public static final int img = 2131297146;
        public static final int relativeLayout = 2131297960;
        public static final int main_bg_rel = 2131297674;
        public static final int serialdialogTextview = 2131298264;
        public static final int et_recogPicture = 2131297006;
        public static final int btn_repeat_takePic = 2131296473;
        public static final int serialdialogEdittext = 2131298263;
        public static final int title = 2131298380;

        static {
            surfaceViwe = 2131298318;

            viewfinder_view = 2131299148;

            back_camera = 2131296365;

            tv_camera_doctype = 2131298498;

            imbtn_spot_dection = 2131297145;

            bg_camera_doctype = 2131296390;

            flash_camera = 2131297063;

            imbtn_camera_back = 2131297143;

            imbtn_flash = 2131297144;

        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_scan_camera;
        public static final int activity_show_result = 2131493010;
        public static final int activity_main_ocr = 2131492958;
        public static final int dalbelia_demo_carmera;
        public static final int filemanage = 2131493213;
        public static final int serialdialog = 2131493451;
        public static final int filemanage_listview = 2131493214;

        static {
            activity_scan_camera = 2131493000;

            dalbelia_demo_carmera = 2131493493;

        }
    }

    public static final class string {
        private string() {
        }

        public static final int title_activity_scan_camera = 2131822277;
        public static final int title_activity_show_result = 2131822278;
        public static final int preview_hint_msg = 2131822030;
        public static final int back = 2131820678;
        public static final int back_confirm = 2131820680;
        public static final int openCameraPermission;
        public static final int license_verification_failed = 2131821667;
        public static final int toast_autofocus_failure;
        public static final int toast_code = 2131822284;
        public static final int return_activity_toast = 2131822125;
        public static final int cancel = 2131820739;
        public static final int unsupportflash;
        public static final int detectLightspot;
        public static final int recognized_failed;
        public static final int opendetectLightspot;
        public static final int unsupport_auto_focus;
        public static final int confirm = 2131821037;
        public static final int unknow_card_type = 2131822638;
        public static final int closeddetectLightspot;
        public static final int takePicture = 2131822249;
        public static final int recognized_failed_null;
        public static final int base_dir;
        public static final int no_flash = 2131821811;
        public static final int title_activity_information = 2131822275;
        public static final int backLastDir = 2131820679;
        public static final int exception;
        public static final int take_pic = 2131822256;
        public static final int fileManage = 2131821382;
        public static final int importRecog = 2131821548;
        public static final int exception1;


        public static final int auth_error_00 = 2131820672;


        public static final int auth_overdue_front = 2131820675;

        public static final int exception2;

        public static final int dialog_title = 2131821178;

        public static final int auth_overdue_after = 2131820674;

        public static final int exception3;

        public static final int network_unused = 2131821765;

        public static final int exception4;

        public static final int exception5;

        public static final int exception6;

        public static final int exception7 = 2131821317;
        public static final int exception8 = 2131821318;
        public static final int save_full_picture = 2131822136;
        public static final int exception9;
        public static final int exit = 2131821320;
        public static final int please_connect_network = 2131822020;

        public static final int app_name = 2131820663;

        public static final int action_settings = 2131820611;

        public static final int chooseRecogType = 2131820841;

        public static final int ActivationProgram = 2131820544;

        public static final int ID_card;

        public static final int HK_IDcard = 2131820548;

        public static final int passport = 2131821970;

        public static final int mrz = 2131821731;

        public static final int Taiwan_IDcard_front = 2131820562;

        public static final int Taiwan_IDcard_reverse = 2131820563;

        public static final int Singapore_IDcard = 2131820560;

        public static final int Driver_license = 2131820546;

        public static final int visa = 2131822650;

        public static final int MyKad = 2131820554;

        public static final int IDCard_Macau = 2131820551;

        public static final int MRTTTP = 2131820553;

        public static final int TRTTTMTP = 2131820561;

        public static final int NTRTTTMTP = 2131820556;

        public static final int NTRTTTMTP_01 = 2131820557;

        public static final int US = 2131820564;

        public static final int EPT_HK_Macau = 2131820547;

        public static final int NEEPT_HK_Macau = 2131820555;

        public static final int china_driver = 2131820836;

        public static final int china_driving_license = 2131820837;

        public static final int HRPO = 2131820549;

        public static final int HRPR = 2131820550;

        public static final int New_IDCard_Macau = 2131820559;

        public static final int chooserIdCardType = 2131820850;

        public static final int California_driver_license = 2131820545;
        public static final int National_health_insurance_card = 2131820558;
        public static final int activation_success = 2131820612;
        public static final int company_name = 2131821033;
        public static final int card_type = 2131820748;
        public static final int card_name = 2131820743;
        public static final int online_activation = 2131821938;
        public static final int bank_name = 2131820692;
        public static final int card_num_hint = 2131820746;
        public static final int card_date = 2131820741;
        public static final int bank_code = 2131820691;

        static {
            ID_card = 2131820552;
            base_dir = 2131820693;
            exception = 2131821310;
            exception1 = 2131821311;
            exception2 = 2131821312;
            exception3 = 2131821313;
            exception4 = 2131821314;
            exception5 = 2131821315;
            exception6 = 2131821316;
            exception9 = 2131821319;
            closeddetectLightspot = 2131821024;


            detectLightspot = 2131821162;


            opendetectLightspot = 2131821962;


            openCameraPermission = 2131821961;


            toast_autofocus_failure = 2131822283;


            unsupport_auto_focus = 2131822640;


            unsupportflash = 2131822641;


            recognized_failed = 2131822083;


            recognized_failed_null = 2131822084;

        }

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int camera_back_pressed = 2131231046;
        public static final int tack_pic_btn = 2131232291;
        public static final int back_camera_btn = 2131230840;
        public static final int camera_back = 2131231044;
        public static final int flash_camera_btn = 2131231213;

        public static final int spot_dection_on;
        public static final int spot_dection_off;

        public static final int flash_off;
        public static final int camera_back_nomal = 2131231045;
        public static final int flash_on;

        static {

            spot_dection_on = 2131232280;

            spot_dection_off = 2131232279;

            flash_off = 2131231214;

            flash_on = 2131231215;

        }
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165261;
        public static final int activity_vertical_margin = 2131165262;
    }

    public static final class menu {
        private menu() {
        }

        public static final int main = 2131558400;
    }

    public static final class color {
        private color() {
        }
        public static final int transparent = 2131100059;
        public static final int result_view = 2131100021;
        public static final int viewfinder_mask = 2131100066;
        public static final int viewfinder_laser = 2131100065;
        public static final int viewfinder_frame = 2131100064;
    }
}
