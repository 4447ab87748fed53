/*
 * Maps string resource names to the int IDs that the Android resource system uses to find their
 * text, for example through Resources.getString(int) or a view's setText(int). Every member is a
 * public static final int set from a hexadecimal literal, so callers read the values without an
 * instance, and the values cannot change at run time. The class keeps no state and calls nothing.
 * Its only method is an empty public constructor.
 */
package com.valvatec.lock;

/**
 * The fields are sorted by name in plain character order, not by value. That is why GPS and NFC
 * come before abc_action_bar_home_description: uppercase letters sort before lowercase ones. Each
 * field is a constant variable, so javac copies the literal value into every class that reads it.
 * A class compiled against one value keeps that number until it is recompiled, even if the value
 * here changes. The same rule lets these fields serve as switch case labels.
 */
public final class R$string {
    /**
     * Every value here starts with 0x7f09. Under the Android resource ID layout, that is the
     * package byte followed by the type byte, and only the low 16 bits differ between fields. For
     * GPS, the low part is 0x017f, which is entry 383. NFC on the next line is entry 384, so these
     * two are adjacent both in source order and in value.
     */
    public static final int GPS=0x7f09017f;
    public static final int NFC=0x7f090180;
    /**
     * The abc_ names hold the lowest values in the table. They run from 0x000 (entry 0) here up to
     * 0x012 (entry 18) at abc_toolbar_collapse_description, which gives nineteen consecutive
     * entries in both name order and value order.
     */
    public static final int abc_action_bar_home_description=0x7f090000;
    public static final int abc_action_bar_home_description_format=0x7f090001;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f090002;
    public static final int abc_action_bar_up_description=0x7f090003;
    public static final int abc_action_menu_overflow_description=0x7f090004;
    public static final int abc_action_mode_done=0x7f090005;
    public static final int abc_activity_chooser_view_see_all=0x7f090006;
    public static final int abc_activitychooserview_choose_application=0x7f090007;
    public static final int abc_capital_off=0x7f090008;
    public static final int abc_capital_on=0x7f090009;
    public static final int abc_search_hint=0x7f09000a;
    public static final int abc_searchview_description_clear=0x7f09000b;
    public static final int abc_searchview_description_query=0x7f09000c;
    public static final int abc_searchview_description_search=0x7f09000d;
    public static final int abc_searchview_description_submit=0x7f09000e;
    public static final int abc_searchview_description_voice=0x7f09000f;
    public static final int abc_shareactionprovider_share_with=0x7f090010;
    public static final int abc_shareactionprovider_share_with_application=0x7f090011;
    public static final int abc_toolbar_collapse_description=0x7f090012;
    /**
     * accept has the value 0x181 (entry 385), although it sits between abc_ names at 0x012 and
     * accessibility_service_description at 0x031. Its value belongs to the highest sorted run,
     * which starts at GPS (0x17f). A field's place in this list therefore says nothing about its
     * value.
     */
    public static final int accept=0x7f090181;
    /**
     * Starts the longest run of values kept in name order. It begins at 0x031 (entry 49) here and
     * continues through xiaomi_go at 0x178 (entry 376), apart from the names listed at other
     * comments that take values outside this range.
     */
    public static final int accessibility_service_description=0x7f090031;
    public static final int action_settings=0x7f090032;
    public static final int activity_documents=0x7f090033;
    public static final int activity_file=0x7f090034;
    public static final int activity_photos=0x7f090035;
    public static final int activity_videos=0x7f090036;
    public static final int add_mode=0x7f090037;
    public static final int add_mode_exit=0x7f090038;
    public static final int add_photo_vault=0x7f090039;
    public static final int add_video_vault=0x7f09003a;
    public static final int advanced_security=0x7f09003b;
    public static final int advanced_security_detail=0x7f09003c;
    public static final int app_about_five=0x7f09003d;
    public static final int app_about_privacy_policy=0x7f09003e;
    public static final int app_about_share=0x7f09003f;
    public static final int app_about_share_dialog_title=0x7f090040;
    public static final int app_about_update=0x7f090041;
    public static final int app_about_website=0x7f090042;
    public static final int app_battery_fix=0x7f090043;
    public static final int app_by_name=0x7f090044;
    public static final int app_by_time=0x7f090045;
    public static final int app_cancle=0x7f090046;
    public static final int app_clear_fix=0x7f090047;
    public static final int app_desc=0x7f090048;
    public static final int app_dis_like=0x7f090049;
    public static final int app_fake_fix=0x7f09004a;
    public static final int app_file_protection_null=0x7f09004b;
    public static final int app_five_start=0x7f09004c;
    public static final int app_header_apps=0x7f09004d;
    public static final int app_header_social=0x7f09004e;
    public static final int app_header_system=0x7f09004f;
    public static final int app_hide_file=0x7f090050;
    public static final int app_hide_photos=0x7f090051;
    public static final int app_hide_videos=0x7f090052;
    public static final int app_hot_apps=0x7f090053;
    public static final int app_hot_tabapps=0x7f090054;
    public static final int app_hot_tabgames=0x7f090055;
    public static final int app_intrude_fix=0x7f090056;
    /**
     * app_intrude_fixs has 0x179 (entry 377), even though app_intrude_fix just above has 0x056
     * (entry 86). Names that look alike can therefore be far apart in value. 0x179 opens a run of
     * six values up to 0x17e. That run holds app_intrude_fixs, dev_admin_desc, intrude_cauch_go,
     * is_latest_version, new_version_ and uninstall, which are sorted among themselves.
     */
    public static final int app_intrude_fixs=0x7f090179;
    public static final int app_intruder_selfie=0x7f090057;
    public static final int app_like=0x7f090058;
    public static final int app_name=0x7f090059;
    public static final int app_photo_edit=0x7f09005a;
    public static final int app_photo_edit_album=0x7f09005b;
    public static final int app_photo_edit_albums=0x7f09005c;
    public static final int app_photo_edit_photo=0x7f09005d;
    public static final int app_photo_edit_photos=0x7f09005e;
    public static final int app_photo_fix=0x7f09005f;
    public static final int app_photp_proction_null=0x7f090060;
    public static final int app_progressdialog_processing=0x7f090061;
    public static final int app_progressdialog_refreshing=0x7f090062;
    public static final int app_question_q=0x7f090063;
    public static final int app_security_question=0x7f090064;
    public static final int app_set=0x7f090065;
    public static final int app_video_fix=0x7f090066;
    public static final int app_video_proction_null=0x7f090067;
    /**
     * appbar_scrolling_view_behavior (0x182) and applock_edit (0x183) come right after accept
     * (0x181) in the high run. In source order, however, they sit among app_ names whose values
     * are in the 0x05x and 0x06x range.
     */
    public static final int appbar_scrolling_view_behavior=0x7f090182;
    public static final int applock_edit=0x7f090183;
    public static final int applock_permission=0x7f090068;
    public static final int applock_permission_allow=0x7f090069;
    public static final int apps_open_permission=0x7f09006a;
    public static final int apps_partone_version_des=0x7f09006b;
    public static final int ask_lock_new=0x7f09006c;
    /**
     * These two auth_ entries take the consecutive values 0x184 and 0x185. They are followed by
     * bluetooth at 0x186, which also appears further down the list, past unrelated names with
     * values near 0x06d.
     */
    public static final int auth_google_play_services_client_facebook_display_name=0x7f090184;
    public static final int auth_google_play_services_client_google_display_name=0x7f090185;
    public static final int battery_charging=0x7f09006d;
    public static final int battery_discharging=0x7f09006e;
    public static final int block_ads_for_days=0x7f09006f;
    public static final int block_intruder_for_app=0x7f090070;
    public static final int bluetooth=0x7f090186;
    public static final int bootom_newversion_des=0x7f090071;
    public static final int bottom_sheet_behavior=0x7f090187;
    public static final int brief_exit_detail=0x7f090072;
    public static final int bv_continue=0x7f090073;
    public static final int bv_no_plug_tip=0x7f090074;
    public static final int bv_slide_to_unlock=0x7f090075;
    public static final int bv_speed=0x7f090076;
    public static final int bv_trickle=0x7f090077;
    public static final int cancel=0x7f090078;
    public static final int character_counter_pattern=0x7f090188;
    public static final int charging_open=0x7f090079;
    public static final int clean_number=0x7f09007a;
    public static final int close=0x7f09007b;
    /**
     * The common_ names form the second low block, from 0x013 (entry 19) up to 0x02f (entry 47),
     * which is twenty-nine consecutive values. The block starts one past the last abc_ value, so
     * the lowest part of the table stays unbroken from entry 0.
     */
    public static final int common_google_play_services_api_unavailable_text=0x7f090013;
    public static final int common_google_play_services_enable_button=0x7f090014;
    public static final int common_google_play_services_enable_text=0x7f090015;
    public static final int common_google_play_services_enable_title=0x7f090016;
    public static final int common_google_play_services_install_button=0x7f090017;
    public static final int common_google_play_services_install_text_phone=0x7f090018;
    public static final int common_google_play_services_install_text_tablet=0x7f090019;
    public static final int common_google_play_services_install_title=0x7f09001a;
    public static final int common_google_play_services_invalid_account_text=0x7f09001b;
    public static final int common_google_play_services_invalid_account_title=0x7f09001c;
    public static final int common_google_play_services_network_error_text=0x7f09001d;
    public static final int common_google_play_services_network_error_title=0x7f09001e;
    public static final int common_google_play_services_notification_ticker=0x7f09001f;
    public static final int common_google_play_services_restricted_profile_text=0x7f090020;
    public static final int common_google_play_services_restricted_profile_title=0x7f090021;
    public static final int common_google_play_services_sign_in_failed_text=0x7f090022;
    public static final int common_google_play_services_sign_in_failed_title=0x7f090023;
    public static final int common_google_play_services_unknown_issue=0x7f090024;
    public static final int common_google_play_services_unsupported_text=0x7f090025;
    public static final int common_google_play_services_unsupported_title=0x7f090026;
    public static final int common_google_play_services_update_button=0x7f090027;
    public static final int common_google_play_services_update_text=0x7f090028;
    public static final int common_google_play_services_update_title=0x7f090029;
    public static final int common_google_play_services_updating_text=0x7f09002a;
    public static final int common_google_play_services_updating_title=0x7f09002b;
    public static final int common_google_play_services_wear_update_text=0x7f09002c;
    public static final int common_open_on_phone=0x7f09002d;
    public static final int common_signin_button_text=0x7f09002e;
    public static final int common_signin_button_text_long=0x7f09002f;
    public static final int complete=0x7f09007c;
    public static final int confirm_pass=0x7f09007d;
    public static final int confirm_passwd_tip=0x7f09007e;
    public static final int copyright=0x7f090189;
    public static final int create_calendar_message=0x7f09018a;
    public static final int create_calendar_title=0x7f09018b;
    public static final int create_mode=0x7f09007f;
    public static final int decline=0x7f09018c;
    public static final int decrypt_title=0x7f090080;
    public static final int del_title=0x7f090081;
    public static final int dev_admin_actived=0x7f090082;
    public static final int dev_admin_canceled=0x7f090083;
    /**
     * dev_admin_desc (0x17a) belongs to the six-value run that starts at app_intrude_fixs. Its
     * neighbors in source order, dev_admin_canceled (0x083) and dialg_text (0x084), are adjacent
     * in value, so this entry is the only break between them.
     */
    public static final int dev_admin_desc=0x7f09017a;
    public static final int dialg_text=0x7f090084;
    public static final int draw_graphical_passwd=0x7f090085;
    public static final int draw_graphical_passwd_again=0x7f090086;
    public static final int email_support=0x7f09018d;
    public static final int encrypt_title=0x7f090087;
    public static final int enter_you_answer=0x7f090088;
    public static final int error_message=0x7f090089;
    public static final int every_time=0x7f09008a;
    public static final int fake_cover=0x7f09008b;
    public static final int fake_cover_desc=0x7f09008c;
    public static final int fake_fc=0x7f09008d;
    public static final int fake_finger=0x7f09008e;
    public static final int fake_force_close=0x7f09008f;
    public static final int fake_icon_1=0x7f090090;
    public static final int fake_icon_2=0x7f090091;
    public static final int fake_icon_3=0x7f090092;
    public static final int fake_icon_default=0x7f090093;
    public static final int fake_icon_is_changed=0x7f090094;
    public static final int fake_none=0x7f090095;
    public static final int fake_selector=0x7f090096;
    public static final int fake_setting_msg=0x7f090097;
    public static final int faq=0x7f09018e;
    public static final int file_local_files=0x7f090098;
    public static final int file_no_apks=0x7f090099;
    public static final int file_no_compressed_files=0x7f09009a;
    public static final int file_no_file=0x7f09009b;
    public static final int file_no_hide_apk=0x7f09009c;
    public static final int file_no_hide_compressed_files=0x7f09009d;
    public static final int file_no_hide_music=0x7f09009e;
    public static final int file_no_hide_office_files=0x7f09009f;
    public static final int file_no_hide_reders=0x7f0900a0;
    public static final int file_no_music=0x7f0900a1;
    public static final int file_no_office_files=0x7f0900a2;
    public static final int file_no_reders=0x7f0900a3;
    /**
     * The five file_title_ names take the consecutive values 0x18f to 0x193 in the high run.
     * file_vault_all, which follows them in source order, falls back to 0x0a4 in the main run.
     */
    public static final int file_title_apk=0x7f09018f;
    public static final int file_title_music=0x7f090190;
    public static final int file_title_office=0x7f090191;
    public static final int file_title_rar=0x7f090192;
    public static final int file_title_reader=0x7f090193;
    public static final int file_vault_all=0x7f0900a4;
    public static final int finger_password=0x7f0900a5;
    public static final int finger_password_two=0x7f0900a6;
    public static final int finger_setting=0x7f0900a7;
    public static final int finger_still_available=0x7f0900a8;
    public static final int finger_tip=0x7f0900a9;
    public static final int finger_unlock=0x7f0900aa;
    public static final int five_min=0x7f0900ab;
    public static final int five_star_next_button=0x7f0900ac;
    public static final int five_star_rating_button=0x7f0900ad;
    public static final int five_start_rating=0x7f0900ae;
    public static final int forgot_passwd=0x7f0900af;
    /**
     * ga_logLevel (0x194) and ga_trackingId (0x195) continue the high run. Like every other field
     * here, they are only keys to string text, so whatever reads them gets the text when it
     * resolves the ID at run time.
     */
    public static final int ga_logLevel=0x7f090194;
    public static final int ga_trackingId=0x7f090195;
    public static final int go=0x7f0900b0;
    public static final int got_it=0x7f0900b1;
    public static final int hello_world=0x7f0900b2;
    public static final int help_about=0x7f0900b3;
    public static final int help_share=0x7f0900b4;
    public static final int helpus=0x7f0900b5;
    public static final int hide_app_fail=0x7f0900b6;
    public static final int hide_path=0x7f0900b7;
    public static final int home_mode=0x7f0900b8;
    public static final int hotspot=0x7f090196;
    public static final int icon=0x7f090197;
    public static final int id_verified_fail=0x7f0900b9;
    public static final int install=0x7f0900ba;
    public static final int installed_themes=0x7f0900bb;
    /**
     * intrude_cauch_go has 0x17b (entry 379) and belongs to the six-value run, while
     * intrude_empty_inf on the next line goes back to 0x0bc in the main run.
     */
    public static final int intrude_cauch_go=0x7f09017b;
    public static final int intrude_empty_inf=0x7f0900bc;
    public static final int intrude_empty_inf_what=0x7f0900bd;
    public static final int intruder_desc=0x7f0900be;
    public static final int intruder_detail=0x7f0900bf;
    public static final int intruder_help=0x7f0900c0;
    public static final int intruder_off=0x7f0900c1;
    public static final int intruder_on=0x7f0900c2;
    public static final int intruder_setting=0x7f0900c3;
    public static final int intruder_shutter=0x7f0900c4;
    public static final int intruder_wrong_fifth=0x7f0900c5;
    public static final int intruder_wrong_forth=0x7f0900c6;
    public static final int intruder_wrong_once=0x7f0900c7;
    public static final int intruder_wrong_third=0x7f0900c8;
    public static final int intruder_wrong_title=0x7f0900c9;
    public static final int intruder_wrong_twice=0x7f0900ca;
    /**
     * is_latest_version (0x17c) is the fourth of the six-value run. Its source neighbors,
     * intruder_wrong_twice (0x0ca) and lab (0x0cb), are adjacent in value.
     */
    public static final int is_latest_version=0x7f09017c;
    public static final int lab=0x7f0900cb;
    public static final int later=0x7f0900cc;
    public static final int like_us=0x7f090198;
    public static final int lock=0x7f0900cd;
    public static final int lock_mode=0x7f0900ce;
    public static final int lock_new_app=0x7f0900cf;
    public static final int lock_new_app_desc=0x7f0900d0;
    public static final int lock_ofen_inf=0x7f0900d1;
    public static final int lock_screen=0x7f0900d2;
    public static final int lock_success=0x7f0900d3;
    public static final int login_with_email=0x7f0900d4;
    public static final int main_lock_app=0x7f0900d5;
    public static final int main_lock_doc=0x7f0900d6;
    public static final int main_lock_photo=0x7f0900d7;
    public static final int main_lock_video=0x7f0900d8;
    public static final int menu_bootom=0x7f0900d9;
    public static final int menu_clear=0x7f0900da;
    public static final int menu_clear_short=0x7f0900db;
    public static final int mobile_data=0x7f090199;
    public static final int mode_add_cancel=0x7f0900dc;
    /**
     * mode_add_ok (0x19a) lies between mode_add_cancel (0x0dc) and mode_add_select (0x0dd). The
     * names on either side differ by one in value while the middle name is about two hundred
     * entries away. Working out one value from its neighbors gives a wrong ID.
     */
    public static final int mode_add_ok=0x7f09019a;
    public static final int mode_add_select=0x7f0900dd;
    public static final int mode_delete=0x7f0900de;
    public static final int mode_is_created=0x7f0900df;
    public static final int mode_save=0x7f0900e0;
    public static final int name_add_mode_empty=0x7f0900e1;
    public static final int new_themes=0x7f0900e2;
    /**
     * new_version_ (0x17d, entry 381) is the fifth of the six-value run. The trailing underscore
     * is part of the name, so any reference has to spell it the same way.
     */
    public static final int new_version_=0x7f09017d;
    public static final int next=0x7f0900e3;
    public static final int no_email=0x7f0900e4;
    public static final int no_file=0x7f0900e5;
    public static final int no_google_account=0x7f0900e6;
    public static final int no_picture_hide=0x7f0900e7;
    public static final int no_video_hide=0x7f0900e8;
    public static final int no_view_hide=0x7f0900e9;
    public static final int notice_new_intruder_caught=0x7f0900ea;
    public static final int option_grid=0x7f0900eb;
    public static final int option_list=0x7f0900ec;
    public static final int option_modes=0x7f0900ed;
    public static final int option_unlock=0x7f0900ee;
    public static final int overf_brief=0x7f0900ef;
    public static final int overf_unlock_me=0x7f0900f0;
    public static final int passwd_empty=0x7f0900f1;
    public static final int passwd_is_set=0x7f0900f2;
    public static final int passwd_not_match=0x7f0900f3;
    public static final int pattern_too_small=0x7f0900f4;
    public static final int permission_grant=0x7f0900f5;
    public static final int permission_msg=0x7f0900f6;
    public static final int permission_title=0x7f0900f7;
    public static final int phone_not_root=0x7f0900f8;
    public static final int photo_bubble_inf=0x7f0900f9;
    public static final int photo_local_photo=0x7f0900fa;
    public static final int photo_vault_all=0x7f0900fb;
    public static final int plugin=0x7f0900fc;
    public static final int privacy_police=0x7f0900fd;
    public static final int privacy_policy=0x7f0900fe;
    public static final int protect_apps=0x7f0900ff;
    public static final int protect_apps_success=0x7f090100;
    public static final int question_about_born=0x7f090101;
    public static final int question_about_kiss=0x7f090102;
    public static final int question_about_movies=0x7f090103;
    public static final int question_about_pet=0x7f090104;
    public static final int question_ans_wrong=0x7f090105;
    public static final int question_button_cancle=0x7f090106;
    public static final int question_button_submit=0x7f090107;
    public static final int question_choose=0x7f090108;
    public static final int question_confirm=0x7f090109;
    public static final int question_secutiry_no=0x7f09010a;
    public static final int question_secutiry_question=0x7f09010b;
    public static final int question_secutiry_yes=0x7f09010c;
    public static final int question_secutity_message=0x7f09010d;
    public static final int question_set_ans_empty=0x7f09010e;
    public static final int question_set_password_successful=0x7f09010f;
    public static final int random_keyboard=0x7f090110;
    public static final int random_keyboard_desc=0x7f090111;
    public static final int rate_us=0x7f090112;
    public static final int refreshing=0x7f090113;
    public static final int reset_passwd_2_btn=0x7f090114;
    public static final int reset_password=0x7f090115;
    public static final int restore_photo_vault=0x7f090116;
    public static final int restore_video_vault=0x7f090117;
    public static final int retry=0x7f090118;
    public static final int save_mode=0x7f090119;
    /**
     * The four scan_result_ names with numeric suffixes hold the consecutive values 0x11a to 0x11d
     * (entries 282 to 285). The digits in the names have no arithmetic link to these IDs.
     */
    public static final int scan_result_0=0x7f09011a;
    public static final int scan_result_30=0x7f09011b;
    public static final int scan_result_60=0x7f09011c;
    public static final int scan_result_90=0x7f09011d;
    public static final int scan_result_action_enable=0x7f09011e;
    public static final int scan_result_five_inf=0x7f09011f;
    public static final int scan_result_rate_bad=0x7f090120;
    public static final int scan_result_rate_bad_click=0x7f090121;
    public static final int scan_result_rate_des=0x7f090122;
    public static final int scan_result_rate_email=0x7f090123;
    public static final int scan_result_rate_good=0x7f090124;
    public static final int scan_result_rate_title=0x7f090125;
    public static final int scan_result_title_apps=0x7f090126;
    public static final int scan_result_title_fake=0x7f090127;
    public static final int scan_result_title_intruder=0x7f090128;
    /**
     * The three scan_result_title_new_ names take 0x19b to 0x19d in the high run. Their neighbor
     * scan_result_title_photos has 0x129, so the new_ and plain title names cannot be matched up
     * by value offsets.
     */
    public static final int scan_result_title_new_apps=0x7f09019b;
    public static final int scan_result_title_new_photos=0x7f09019c;
    public static final int scan_result_title_new_videos=0x7f09019d;
    public static final int scan_result_title_photos=0x7f090129;
    public static final int scan_result_title_videos=0x7f09012a;
    public static final int scan_submit_ok=0x7f09012b;
    public static final int scan_subtitle=0x7f09012c;
    public static final int scan_tip_complete=0x7f09012d;
    public static final int scan_tip_danger=0x7f09012e;
    public static final int scan_tip_less_than_30_min=0x7f09012f;
    public static final int scan_tip_more_than_days=0x7f090130;
    public static final int scan_tip_more_than_hours=0x7f090131;
    public static final int scan_tip_never_scanned=0x7f090132;
    public static final int scan_tip_process=0x7f090133;
    public static final int scan_tip_scan_apps=0x7f090134;
    public static final int scan_tip_scan_files=0x7f090135;
    public static final int scan_tip_scan_photos=0x7f090136;
    public static final int scan_tip_scan_videos=0x7f090137;
    public static final int scan_title=0x7f090138;
    public static final int search_hint=0x7f090139;
    public static final int select_apps=0x7f09013a;
    public static final int select_apps_locked=0x7f09013b;
    public static final int set_fake_fails=0x7f09013c;
    public static final int set_fake_success=0x7f09013d;
    public static final int set_graph=0x7f09013e;
    public static final int set_pass=0x7f09013f;
    public static final int set_passwd=0x7f090140;
    public static final int set_passwd_tip=0x7f090141;
    public static final int setting=0x7f090142;
    /**
     * setting_category_Other (0x19e) comes before setting_category_password because an uppercase O
     * sorts before a lowercase p in character order. Its value comes from the high run, while its
     * source neighbors are at 0x142 and 0x143.
     */
    public static final int setting_category_Other=0x7f09019e;
    public static final int setting_category_password=0x7f090143;
    public static final int setting_category_pattern=0x7f090144;
    public static final int setting_color_change=0x7f090145;
    public static final int setting_digital_code=0x7f090146;
    public static final int setting_modify_SQ=0x7f090147;
    public static final int setting_nitification=0x7f090148;
    public static final int setting_password=0x7f090149;
    public static final int setting_reset_password=0x7f09014a;
    public static final int setting_reset_pattern=0x7f09014b;
    public static final int setting_vibrate_feedback=0x7f09014c;
    public static final int setting_vibrate_feedback_summary=0x7f09014d;
    public static final int share_msg=0x7f09014e;
    public static final int share_title=0x7f09014f;
    public static final int shared_user_label=0x7f09019f;
    public static final int shortcut_created=0x7f090150;
    public static final int show_app_fail=0x7f090151;
    public static final int sidebar_about_us=0x7f090152;
    public static final int sidebar_check_update=0x7f090153;
    public static final int sidebar_english=0x7f0901a0;
    public static final int sidebar_hot_app=0x7f090154;
    public static final int sidebar_language=0x7f0901a1;
    public static final int sidebar_language_choose=0x7f090155;
    public static final int sidebar_like=0x7f090156;
    public static final int sidebar_plugins=0x7f090157;
    public static final int sidebar_rate=0x7f090158;
    public static final int sidebar_settings=0x7f090159;
    public static final int sidebar_system_language=0x7f09015a;
    public static final int sidebar_theme=0x7f09015b;
    /**
     * status_bar_notification_info_overflow has 0x030 (entry 48), the top of the low block that
     * starts at entry 0. The next value, 0x031, goes to accessibility_service_description at the
     * start of the main run.
     */
    public static final int status_bar_notification_info_overflow=0x7f090030;
    public static final int store_picture_message=0x7f0901a2;
    public static final int store_picture_title=0x7f0901a3;
    public static final int support=0x7f09015c;
    public static final int switch_mode_to=0x7f09015d;
    public static final int system_app_phone=0x7f0901a4;
    public static final int system_app_systemui=0x7f0901a5;
    public static final int tap_twice_to_exit=0x7f09015e;
    public static final int theme=0x7f09015f;
    public static final int title=0x7f090160;
    public static final int toolbar_advance=0x7f090161;
    public static final int try_later=0x7f090162;
    public static final int tutorial_applock=0x7f090163;
    public static final int tutorial_intruder=0x7f090164;
    /**
     * uninstall (0x17e, entry 382) closes the six-value run. Entry 383 (0x17f) is GPS, which opens
     * the high run. uninstall_message on the next line has 0x165, so uninstall and
     * uninstall_message are not paired by value.
     */
    public static final int uninstall=0x7f09017e;
    public static final int uninstall_message=0x7f090165;
    public static final int unlock_me=0x7f090166;
    public static final int unlock_success=0x7f090167;
    public static final int until_screen_off=0x7f090168;
    public static final int update=0x7f090169;
    public static final int update_title=0x7f09016a;
    /**
     * url_faq (0x16b) belongs to the main run, while the six url_ names after it take 0x1a6 to
     * 0x1ab in the high run. All url_ names are still listed together because the list is sorted
     * by name.
     */
    public static final int url_faq=0x7f09016b;
    public static final int url_help_us_translate=0x7f0901a6;
    public static final int url_like_in_facebook=0x7f0901a7;
    public static final int url_like_in_google_plus=0x7f0901a8;
    public static final int url_like_in_twitter=0x7f0901a9;
    public static final int url_privacy_policy=0x7f0901aa;
    public static final int url_website=0x7f0901ab;
    public static final int use_graphic=0x7f09016c;
    public static final int use_normal=0x7f09016d;
    public static final int use_normal_passwd=0x7f09016e;
    public static final int use_pattern=0x7f09016f;
    public static final int verify=0x7f090170;
    public static final int video_bubble_inf=0x7f090171;
    public static final int video_local_videos=0x7f090172;
    public static final int video_select=0x7f090173;
    public static final int video_vault_all=0x7f090174;
    public static final int webside=0x7f090175;
    public static final int website=0x7f090176;
    /**
     * wifi has 0x1ac, which is entry 428 and the largest value in the table. The lowest value is
     * 0x000 at abc_action_bar_home_description, so all entry numbers here fall within 0 to 428.
     */
    public static final int wifi=0x7f0901ac;
    public static final int xiaomi_alert_dialog=0x7f090177;
    public static final int xiaomi_go=0x7f090178;

    /**
     * The constructor takes no arguments and does nothing. Every field is static, so an instance
     * carries no data that a direct static read such as R$string.app_name does not already give.
     * Because the class is final, no subclass constructor can call it either.
     */
    public R$string() {
    }
}
