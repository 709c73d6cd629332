package com.ixrilin;

public final class R {

    public static final class attr {
        public static final int cameraBearing = 2130771969;
        public static final int cameraTargetLat = 2130771970;
        public static final int cameraTargetLng = 2130771971;
        public static final int cameraTilt = 2130771972;
        public static final int cameraZoom = 2130771973;
        public static final int mapType = 2130771968;
        public static final int uiCompass = 2130771974;
        public static final int uiRotateGestures = 2130771975;
        public static final int uiScrollGestures = 2130771976;
        public static final int uiTiltGestures = 2130771977;
        public static final int uiZoomControls = 2130771978;
        public static final int uiZoomGestures = 2130771979;
        public static final int useViewLifecycle = 2130771980;
        public static final int zOrderOnTop = 2130771981;
    }

    public static final class color {
        public static final int blue = 2131165184;
        public static final int red = 2131165185;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int add_btn = 2130837504;
        public static final int add_btn_bg = 2130837505;
        public static final int add_location_btn = 2130837506;
        public static final int add_location_btn_bg = 2130837507;
        public static final int add_new_contact = 2130837508;
        public static final int add_new_location_btn = 2130837509;
        public static final int add_new_location_btn_bg = 2130837510;
        public static final int app_icon = 2130837511;
        public static final int btn_premium = 2130837512;
        public static final int buttonbg = 2130837513;
        public static final int call_blocked_btn_bg_normal = 2130837514;
        public static final int call_blocked_btn_bg_selected = 2130837515;
        public static final int call_blocked_btn_normal = 2130837516;
        public static final int call_blocked_btn_selected = 2130837517;
        public static final int call_blocked_icon = 2130837518;
        public static final int check_bg = 2130837519;
        public static final int check_box = 2130837520;
        public static final int check_shield = 2130837521;
        public static final int delete_btn = 2130837522;
        public static final int delete_btn_bg = 2130837523;
        public static final int dialogbg = 2130837524;
        public static final int dismiss_btn = 2130837525;
        public static final int dismiss_btn_bg = 2130837526;
        public static final int edit_btn = 2130837527;
        public static final int editbg = 2130837528;
        public static final int emergency_contact_icon = 2130837529;
        public static final int emergency_contact_input_bg = 2130837530;
        public static final int fr_arrow_normal = 2130837531;
        public static final int fr_arrow_selected = 2130837532;
        public static final int get_premium_btn = 2130837533;
        public static final int green_btn = 2130837534;
        public static final int home_bg = 2130837535;
        public static final int home_bottom_text = 2130837536;
        public static final int home_disabled_btn = 2130837537;
        public static final int home_emergency_contacts_btn = 2130837538;
        public static final int home_enable_btn = 2130837539;
        public static final int home_location_btn = 2130837540;
        public static final int home_log_btn = 2130837541;
        public static final int home_logo = 2130837542;
        public static final int home_saved_time_btn = 2130837543;
        public static final int home_separator_line = 2130837544;
        public static final int home_setting_btn = 2130837545;
        public static final int icon_24 = 2130837546;
        public static final int icon_blocklist = 2130837547;
        public static final int list_separater = 2130837548;
        public static final int listing_bg_compact = 2130837549;
        public static final int location_icon_normal = 2130837550;
        public static final int location_icon_seleted = 2130837551;
        public static final int location_name_input = 2130837552;
        public static final int location_orange_bg = 2130837553;
        public static final int locations = 2130837554;
        public static final int logo = 2130837555;
        public static final int mapbg = 2130837556;
        public static final int minus = 2130837557;
        public static final int not_icon = 2130837558;
        public static final int orange_strip = 2130837559;
        public static final int popup_bg = 2130837560;
        public static final int popup_image_bg = 2130837561;
        public static final int popup_title = 2130837562;
        public static final int popup_title_divider = 2130837563;
        public static final int prem_bg = 2130837564;
        public static final int premium_content = 2130837565;
        public static final int radius_input_bg = 2130837566;
        public static final int sel_block_call = 2130837567;
        public static final int sel_block_sms = 2130837568;
        public static final int select_from_phone_contact_btn = 2130837569;
        public static final int setting_block_call_icon = 2130837570;
        public static final int setting_block_message_icon = 2130837571;
        public static final int setting_checked = 2130837572;
        public static final int setting_image_placeholder_bg = 2130837573;
        public static final int setting_input_bg = 2130837574;
        public static final int setting_message_icon = 2130837575;
        public static final int setting_placeholder_icon = 2130837576;
        public static final int setting_select_image_btn = 2130837577;
        public static final int setting_select_image_btn_bg = 2130837578;
        public static final int setting_silent_icon = 2130837579;
        public static final int setting_unchecked = 2130837580;
        public static final int setting_vibrate_icon = 2130837581;
        public static final int shield_me_btn_normal = 2130837582;
        public static final int shield_me_btn_selected = 2130837583;
        public static final int shield_me_screen = 2130837584;
        public static final int sms_blocked_btn_bg_normal = 2130837585;
        public static final int sms_blocked_btn_bg_selected = 2130837586;
        public static final int sms_blocked_btn_normal = 2130837587;
        public static final int sms_blocked_btn_selected = 2130837588;
        public static final int sms_blocked_icon = 2130837589;
        public static final int splash = 2130837590;
        public static final int top_bar = 2130837591;
        public static final int topbar = 2130837592;
    }

    public static final class id {
        public static final int adView = 2131034120;
        public static final int btnAdd = 2131034119;
        public static final int btnAddContact = 2131034132;
        public static final int btnAddLoc = 2131034138;
        public static final int btnAddLocation = 2131034126;
        public static final int btnBlockLst = 2131034144;
        public static final int btnCheckin = 2131034125;
        public static final int btnClearLog = 2131034163;
        public static final int btnEmergencyContacts = 2131034141;
        public static final int btnGoPremium = 2131034134;
        public static final int btnLog = 2131034139;
        public static final int btnOk = 2131034130;
        public static final int btnPremium = 2131034175;
        public static final int btnRight = 2131034136;
        public static final int btnSavedTime = 2131034140;
        public static final int btnSelectFromContact = 2131034116;
        public static final int btnSelectImage = 2131034174;
        public static final int btnSetting = 2131034142;
        public static final int cbShield = 2131034145;
        public static final int cbShow = 2131034131;
        public static final int cbZone = 2131034143;
        public static final int cb_popup = 2131034171;
        public static final int chkBlockPhone = 2131034164;
        public static final int chkBlockSMS = 2131034165;
        public static final int chkEnableNotification = 2131034169;
        public static final int chkMaual = 2131034168;
        public static final int chkNotificationVibration = 2131034170;
        public static final int chkPhoneVibration = 2131034167;
        public static final int chkSilentPhone = 2131034166;
        public static final int etLocName = 2131034123;
        public static final int etMessage = 2131034172;
        public static final int etMobile = 2131034118;
        public static final int etName = 2131034117;
        public static final int etRadius = 2131034124;
        public static final int header = 2131034121;
        public static final int icon = 2131034128;
        public static final int iconDelete = 2131034160;
        public static final int iconEdit = 2131034159;
        public static final int imgSplash = 2131034176;
        public static final int img_popup = 2131034173;
        public static final int list_contacts = 2131034133;
        public static final int list_locations = 2131034127;
        public static final int list_log = 2131034179;
        public static final int list_saved_time = 2131034162;
        public static final int llSavedTime = 2131034158;
        public static final int mapFrag = 2131034122;
        public static final int none = 2131034112;
        public static final int normal = 2131034113;
        public static final int satellite = 2131034114;
        public static final int scrollView1 = 2131034137;
        public static final int tab_blocked_call = 2131034177;
        public static final int tab_blocked_sms = 2131034178;
        public static final int terrain = 2131034115;
        public static final int txtAddName = 2131034152;
        public static final int txtBlock = 2131034151;
        public static final int txtCheckIn = 2131034154;
        public static final int txtDate = 2131034150;
        public static final int txtLoc = 2131034153;
        public static final int txtMessage = 2131034129;
        public static final int txtName = 2131034146;
        public static final int txtNumber = 2131034149;
        public static final int txtPhone = 2131034147;
        public static final int txtTimeSaved = 2131034157;
        public static final int txtTimeSavedBylocation = 2131034156;
        public static final int txtTitle = 2131034135;
        public static final int txtTotalSavedTime = 2131034161;
        public static final int txtUnblock = 2131034148;
        public static final int txtView = 2131034155;
    }

    public static final class layout {
        public static final int add_contact = 2130903040;
        public static final int address_map = 2130903041;
        public static final int blocked_locations = 2130903042;
        public static final int checkin_dialog = 2130903043;
        public static final int dialog_shield = 2130903044;
        public static final int emergency_contacts = 2130903045;
        public static final int go_premium = 2130903046;
        public static final int header = 2130903047;
        public static final int home = 2130903048;
        public static final int manual_checkin_dialog = 2130903049;
        public static final int row_block = 2130903050;
        public static final int row_calllog = 2130903051;
        public static final int row_locations = 2130903052;
        public static final int row_saved_loc_time = 2130903053;
        public static final int row_saved_time = 2130903054;
        public static final int row_smslog = 2130903055;
        public static final int row_unblockcontact = 2130903056;
        public static final int saved_time = 2130903057;
        public static final int settings = 2130903058;
        public static final int splash = 2130903059;
        public static final int view_logs = 2130903060;
    }

    public static final class menu {
        public static final int main = 2131361792;
    }

    public static final class raw {
        public static final int checkin = 2130968576;
        public static final int checkout = 2130968577;
        public static final int notification_sound = 2130968578;
    }

    public static final class string {
        public static final int app_name = 2131099659;
        public static final int common_google_play_services_enable_button = 2131099654;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099652;
        public static final int common_google_play_services_install_button = 2131099651;
        public static final int common_google_play_services_install_text_phone = 2131099649;
        public static final int common_google_play_services_install_text_tablet = 2131099650;
        public static final int common_google_play_services_install_title = 2131099648;
        public static final int common_google_play_services_unknown_issue = 2131099657;
        public static final int common_google_play_services_update_button = 2131099658;
        public static final int common_google_play_services_update_text = 2131099656;
        public static final int common_google_play_services_update_title = 2131099655;
        public static final int txt_popup = 2131099660;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int style_btn = 2131296258;
        public static final int style_check = 2131296259;
    }

    public static final class styleable {
        public static final int[] MapAttrs = {com.ixrilin.R.attr.mapType, com.ixrilin.R.attr.cameraBearing, com.ixrilin.R.attr.cameraTargetLat, com.ixrilin.R.attr.cameraTargetLng, com.ixrilin.R.attr.cameraTilt, com.ixrilin.R.attr.cameraZoom, com.ixrilin.R.attr.uiCompass, com.ixrilin.R.attr.uiRotateGestures, com.ixrilin.R.attr.uiScrollGestures, com.ixrilin.R.attr.uiTiltGestures, com.ixrilin.R.attr.uiZoomControls, com.ixrilin.R.attr.uiZoomGestures, com.ixrilin.R.attr.useViewLifecycle, com.ixrilin.R.attr.zOrderOnTop};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
