/*
 * Holds 149 named int constants and declares no methods, in alphabetical name order with strictly
 * rising values from 2131820575 to 2131821094. Unlike R$mipmap and R$raw, the values do not form
 * one continuous block. Two consecutive runs are separated by skipped numbers, and the last three
 * fields each stand alone. Several names repeat names in R$raw with different values, so the class
 * prefix decides which number a reference gets.
 */
package com.pelbera.flutter.face_collect;

/**
 * The class is final with only a private constructor, so it cannot be extended or instantiated
 * from outside. Every field is a compile-time constant whose literal is copied into reading
 * classes at compile time, so editing a value here does not reach callers until they are rebuilt.
 */
public final class R$string {
  /**
   * The abc_ run holds 27 consecutive values, 2131820575 to 2131820601.
   */
  public static final int abc_action_bar_home_description = 2131820575;

  public static final int abc_action_bar_up_description = 2131820576;

  public static final int abc_action_menu_overflow_description = 2131820577;

  public static final int abc_action_mode_done = 2131820578;

  public static final int abc_activity_chooser_view_see_all = 2131820579;

  public static final int abc_activitychooserview_choose_application = 2131820580;

  public static final int abc_capital_off = 2131820581;

  public static final int abc_capital_on = 2131820582;

  public static final int abc_menu_alt_shortcut_label = 2131820583;

  public static final int abc_menu_ctrl_shortcut_label = 2131820584;

  public static final int abc_menu_delete_shortcut_label = 2131820585;

  public static final int abc_menu_enter_shortcut_label = 2131820586;

  public static final int abc_menu_function_shortcut_label = 2131820587;

  public static final int abc_menu_meta_shortcut_label = 2131820588;

  public static final int abc_menu_shift_shortcut_label = 2131820589;

  public static final int abc_menu_space_shortcut_label = 2131820590;

  public static final int abc_menu_sym_shortcut_label = 2131820591;

  public static final int abc_prepend_shortcut_label = 2131820592;

  public static final int abc_search_hint = 2131820593;

  public static final int abc_searchview_description_clear = 2131820594;

  public static final int abc_searchview_description_query = 2131820595;

  public static final int abc_searchview_description_search = 2131820596;

  public static final int abc_searchview_description_submit = 2131820597;

  public static final int abc_searchview_description_voice = 2131820598;

  public static final int abc_shareactionprovider_share_with = 2131820599;

  public static final int abc_shareactionprovider_share_with_application = 2131820600;

  /**
   * This field ends the abc_ run. The next field jumps from 2131820601 to 2131820612, skipping the
   * ten numbers 2131820602 to 2131820611, so adding one to a value here does not yield the next
   * declared field.
   */
  public static final int abc_toolbar_collapse_description = 2131820601;

  /**
   * The bd_face_ run is the largest block in this class: 119 consecutive values from 2131820612 to
   * 2131820730.
   */
  public static final int bd_face_collect_bottom_txt = 2131820612;

  /**
   * This field holds 2131820613, but R$raw declares a field with the same name holding 2131755008.
   * If both classes are statically imported, an unqualified use of the name is ambiguous and will
   * not compile, so qualify it with the class.
   */
  public static final int bd_face_detect_face_in = 2131820613;

  public static final int bd_face_detect_head_down = 2131820614;

  public static final int bd_face_detect_head_left = 2131820615;

  public static final int bd_face_detect_head_right = 2131820616;

  public static final int bd_face_detect_head_up = 2131820617;

  public static final int bd_face_detect_keep = 2131820618;

  public static final int bd_face_detect_left_eye_close = 2131820619;

  public static final int bd_face_detect_low_light = 2131820620;

  public static final int bd_face_detect_no_face = 2131820621;

  public static final int bd_face_detect_occ_chin = 2131820622;

  public static final int bd_face_detect_occ_face = 2131820623;

  public static final int bd_face_detect_occ_left_check = 2131820624;

  public static final int bd_face_detect_occ_left_eye = 2131820625;

  public static final int bd_face_detect_occ_mouth = 2131820626;

  public static final int bd_face_detect_occ_nose = 2131820627;

  public static final int bd_face_detect_occ_right_check = 2131820628;

  public static final int bd_face_detect_occ_right_eye = 2131820629;

  public static final int bd_face_detect_right_eye_close = 2131820630;

  public static final int bd_face_detect_standard = 2131820631;

  public static final int bd_face_detect_timeout = 2131820632;

  public static final int bd_face_detect_zoom_in = 2131820633;

  public static final int bd_face_detect_zoom_out = 2131820634;

  public static final int bd_face_dialog_button_cancle = 2131820635;

  public static final int bd_face_dialog_button_default = 2131820636;

  public static final int bd_face_dialog_button_exit = 2131820637;

  public static final int bd_face_dialog_button_save = 2131820638;

  public static final int bd_face_dialog_button_save_custom = 2131820639;

  public static final int bd_face_dialog_is_high_default = 2131820640;

  public static final int bd_face_dialog_is_low_default = 2131820641;

  public static final int bd_face_dialog_is_normal_default = 2131820642;

  public static final int bd_face_dialog_is_save_custom = 2131820643;

  public static final int bd_face_dialog_is_save_modify = 2131820644;

  public static final int bd_face_dialog_tips1 = 2131820645;

  public static final int bd_face_dialog_tips2 = 2131820646;

  public static final int bd_face_dialog_tips3 = 2131820647;

  public static final int bd_face_home_agreement_functional_explain_old_txt = 2131820648;

  public static final int bd_face_home_agreement_functional_explain_txt = 2131820649;

  public static final int bd_face_home_agreement_functional_txt = 2131820650;

  public static final int bd_face_home_agreement_permission_txt = 2131820651;

  public static final int bd_face_home_agreement_rmation_security_explaoin_txt = 2131820652;

  public static final int bd_face_home_agreement_rmation_security_txt = 2131820653;

  public static final int bd_face_home_agreement_titlebar_txt = 2131820654;

  public static final int bd_face_home_but_txt = 2131820655;

  public static final int bd_face_home_greet_sdk_txt = 2131820656;

  public static final int bd_face_home_greet_txt = 2131820657;

  public static final int bd_face_home_handset_explain_txt = 2131820658;

  public static final int bd_face_home_handset_txt = 2131820659;

  public static final int bd_face_home_light_explain_txt = 2131820660;

  public static final int bd_face_home_light_txt = 2131820661;

  public static final int bd_face_home_mask_explain_txt = 2131820662;

  public static final int bd_face_home_mask_txt = 2131820663;

  /**
   * These seven bd_face_liveness_ fields take 2131820664 to 2131820670. R$raw has six of the names
   * (eye, head_down, head_left, head_right, head_up, mouth) but not bd_face_liveness_good, so any
   * name-by-name pairing between the two classes finds no partner for it.
   */
  public static final int bd_face_liveness_eye = 2131820664;

  public static final int bd_face_liveness_good = 2131820665;

  public static final int bd_face_liveness_head_down = 2131820666;

  public static final int bd_face_liveness_head_left = 2131820667;

  public static final int bd_face_liveness_head_right = 2131820668;

  public static final int bd_face_liveness_head_up = 2131820669;

  public static final int bd_face_liveness_mouth = 2131820670;

  public static final int bd_face_main_item_face_bank_cards = 2131820671;

  public static final int bd_face_main_item_face_delete = 2131820672;

  public static final int bd_face_main_item_face_detect = 2131820673;

  public static final int bd_face_main_item_face_id_cards = 2131820674;

  public static final int bd_face_main_item_face_lite = 2131820675;

  public static final int bd_face_main_item_face_live = 2131820676;

  public static final int bd_face_main_item_face_recognition = 2131820677;

  public static final int bd_face_main_item_face_recognition_id = 2131820678;

  public static final int bd_face_main_item_face_recognition_n = 2131820679;

  public static final int bd_face_main_item_face_register = 2131820680;

  public static final int bd_face_play = 2131820681;

  public static final int bd_face_record = 2131820682;

  public static final int bd_face_setting_actionlive_blink_txt = 2131820683;

  public static final int bd_face_setting_actionlive_look_up_txt = 2131820684;

  public static final int bd_face_setting_actionlive_nod_txt = 2131820685;

  public static final int bd_face_setting_actionlive_open_mouth_txt = 2131820686;

  public static final int bd_face_setting_actionlive_shake_head_txt = 2131820687;

  public static final int bd_face_setting_actionlive_turn_left_txt = 2131820688;

  public static final int bd_face_setting_actionlive_turn_right_txt = 2131820689;

  public static final int bd_face_setting_actionlive_txt = 2131820690;

  public static final int bd_face_setting_announcements_txt = 2131820691;

  public static final int bd_face_setting_default_high = 2131820692;

  public static final int bd_face_setting_default_low = 2131820693;

  public static final int bd_face_setting_default_normal = 2131820694;

  public static final int bd_face_setting_headpose_tips = 2131820695;

  public static final int bd_face_setting_live_detect_txt = 2131820696;

  public static final int bd_face_setting_occlu_tips = 2131820697;

  public static final int bd_face_setting_params_blur = 2131820698;

  public static final int bd_face_setting_params_chin = 2131820699;

  public static final int bd_face_setting_params_left_cheek = 2131820700;

  public static final int bd_face_setting_params_left_eye = 2131820701;

  public static final int bd_face_setting_params_max_illum = 2131820702;

  public static final int bd_face_setting_params_min_illum = 2131820703;

  public static final int bd_face_setting_params_mouth = 2131820704;

  public static final int bd_face_setting_params_nose = 2131820705;

  public static final int bd_face_setting_params_pitch = 2131820706;

  public static final int bd_face_setting_params_right_cheek = 2131820707;

  public static final int bd_face_setting_params_right_eye = 2131820708;

  public static final int bd_face_setting_params_roll = 2131820709;

  public static final int bd_face_setting_params_yaw = 2131820710;

  public static final int bd_face_setting_prompt_txt = 2131820711;

  public static final int bd_face_setting_quality_control_txt = 2131820712;

  public static final int bd_face_setting_quality_custom_params_txt = 2131820713;

  public static final int bd_face_setting_quality_custom_txt = 2131820714;

  public static final int bd_face_setting_quality_enter_params_txt = 2131820715;

  /**
   * In the quality entries, name order puts each _params_txt field before its plain _txt partner,
   * because "p" sorts before "t"; for example bd_face_setting_quality_high_params_txt is
   * 2131820716 and bd_face_setting_quality_high_txt is 2131820717.
   */
  public static final int bd_face_setting_quality_high_params_txt = 2131820716;

  public static final int bd_face_setting_quality_high_txt = 2131820717;

  public static final int bd_face_setting_quality_low_params_txt = 2131820718;

  public static final int bd_face_setting_quality_low_txt = 2131820719;

  public static final int bd_face_setting_quality_normal_params_txt = 2131820720;

  public static final int bd_face_setting_quality_normal_txt = 2131820721;

  public static final int bd_face_setting_quality_save_txt = 2131820722;

  public static final int bd_face_setting_quality_tip1_txt = 2131820723;

  public static final int bd_face_setting_quality_tip2_txt = 2131820724;

  public static final int bd_face_setting_quality_txt = 2131820725;

  public static final int bd_face_setting_titlebar_txt = 2131820726;

  public static final int bd_face_stop = 2131820727;

  public static final int bd_face_stop_playback = 2131820728;

  public static final int bd_face_stop_recording = 2131820729;

  /**
   * bd_face_zero closes the bd_face_ run at 2131820730. The count 2131820730 − 2131820612 + 1 =
   * 119 matches the run size, so there is no gap inside it.
   */
  public static final int bd_face_zero = 2131820730;

  /**
   * From here on each field stands alone. 2131820843 follows 2131820730 after 112 skipped numbers,
   * then 2131821072 and 2131821094 follow after gaps of 228 and 21. This name lacks the bd_face_
   * prefix, yet it still comes after bd_face_zero because "h" sorts after "b".
   */
  public static final int home_agreement_permission_explain_txt = 2131820843;

  public static final int search_menu_title = 2131821072;

  public static final int status_bar_notification_info_overflow = 2131821094;

  /**
   * The empty private constructor blocks instantiation from outside; all members are static.
   */
  private R$string() {}
}
