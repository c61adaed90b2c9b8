package com.renretia.flutter.flutter_common;

public final class R {
    private R() {
    }

    public static final class drawable {
        //abc
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070008;
        public static final int abc_action_bar_item_background_material = 0x7f070009;
        public static final int abc_btn_borderless_material = 0x7f07000a;
        public static final int abc_btn_check_material = 0x7f07000b;
        public static final int abc_btn_check_material_anim = 0x7f07000c;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000d;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000e;
        public static final int abc_btn_colored_material = 0x7f07000f;
        public static final int abc_btn_default_mtrl_shape = 0x7f070010;
        public static final int abc_btn_radio_material = 0x7f070011;
        public static final int abc_btn_radio_material_anim = 0x7f070012;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070013;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070014;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070015;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070016;
        public static final int abc_cab_background_internal_bg = 0x7f070017;
        public static final int abc_cab_background_top_material = 0x7f070018;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f070019;
        public static final int abc_control_background_material = 0x7f07001a;
        public static final int abc_dialog_material_background = 0x7f07001b;
        public static final int abc_edit_text_material = 0x7f07001c;
        public static final int abc_ic_ab_back_material = 0x7f07001d;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001e;
        public static final int abc_ic_clear_material = 0x7f07001f;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070020;
        public static final int abc_ic_go_search_api_material = 0x7f070021;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070022;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070023;
        public static final int abc_ic_menu_overflow_material = 0x7f070024;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070025;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070026;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070027;
        public static final int abc_ic_search_api_material = 0x7f070028;
        public static final int abc_ic_voice_search_api_material = 0x7f070029;
        public static final int abc_item_background_holo_dark = 0x7f07002a;
        public static final int abc_item_background_holo_light = 0x7f07002b;
        public static final int abc_list_divider_material = 0x7f07002c;
        public static final int abc_list_divider_mtrl_alpha = 0x7f07002d;
        public static final int abc_list_focused_holo = 0x7f07002e;
        public static final int abc_list_longpressed_holo = 0x7f07002f;
        public static final int abc_list_pressed_holo_dark = 0x7f070030;
        public static final int abc_list_pressed_holo_light = 0x7f070031;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f070032;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f070033;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f070034;
        public static final int abc_list_selector_disabled_holo_light = 0x7f070035;
        public static final int abc_list_selector_holo_dark = 0x7f070036;
        public static final int abc_list_selector_holo_light = 0x7f070037;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070038;
        public static final int abc_popup_background_mtrl_mult = 0x7f070039;
        public static final int abc_ratingbar_indicator_material = 0x7f07003a;
        public static final int abc_ratingbar_material = 0x7f07003b;
        public static final int abc_ratingbar_small_material = 0x7f07003c;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003d;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003e;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003f;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070040;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f070041;
        public static final int abc_seekbar_thumb_material = 0x7f070042;
        public static final int abc_seekbar_tick_mark_material = 0x7f070043;
        public static final int abc_seekbar_track_material = 0x7f070044;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f070045;
        public static final int abc_spinner_textfield_background_material = 0x7f070046;
        public static final int abc_star_black_48dp = 0x7f070047;
        public static final int abc_star_half_black_48dp = 0x7f070048;
        public static final int abc_switch_thumb_material = 0x7f070049;
        public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
        public static final int abc_tab_indicator_material = 0x7f07004b;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
        public static final int abc_text_cursor_material = 0x7f07004d;
        public static final int abc_text_select_handle_left_mtrl = 0x7f07004e;
        public static final int abc_text_select_handle_middle_mtrl = 0x7f07004f;
        public static final int abc_text_select_handle_right_mtrl = 0x7f070050;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f070051;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f070052;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070053;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070054;
        public static final int abc_textfield_search_material = 0x7f070055;
        public static final int abc_vector_test = 0x7f070056;
        public static final int anim_ztp_loading = 0x7f07005a;
        public static final int avd_hide_password = 0x7f07005d;
        public static final int avd_show_password = 0x7f07005e;

        //bg
        public static final int bg_dialog_bottom = 0x7f070082;
        public static final int bg_dialog_bottom_nol_only = 0x7f070083;
        public static final int bg_dialog_bottom_selector_only = 0x7f070084;

        public static final int bg_dialog_buttom_sel_only = 0x7f070087;
        public static final int bg_dialog_default = 0x7f070089;
        public static final int bg_dialog_negative_nol = 0x7f07008a;
        public static final int bg_dialog_negative_sel = 0x7f07008b;
        public static final int bg_dialog_negative_selector = 0x7f07008c;
        public static final int bg_dialog_positive_nol = 0x7f07008d;
        public static final int bg_dialog_positive_sel = 0x7f07008e;
        public static final int bg_dialog_positive_selector = 0x7f07008f;
        public static final int bg_dialog_view_parting_line_height = 0x7f070090;
        public static final int bg_dialog_view_parting_line_width = 0x7f070091;
        public static final int bg_touch = 0x7f070096;

        public static final int bg_ztp_progress = 0x7f0700c5;
        public static final int bg_ztp_toast = 0x7f0700c6;
        public static final int btn_checkbox_checked_mtrl = 0x7f0700c8;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700c9;
        public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ca;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700cb;
        public static final int btn_radio_off_mtrl = 0x7f0700cc;
        public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700cd;
        public static final int btn_radio_on_mtrl = 0x7f0700ce;
        public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700cf;

        //design
        public static final int design_bottom_navigation_item_background = 0x7f0700fa;
        public static final int design_fab_background = 0x7f0700fb;
        public static final int design_ic_visibility = 0x7f0700fc;
        public static final int design_ic_visibility_off = 0x7f0700fd;
        public static final int design_password_eye = 0x7f0700fe;
        public static final int design_snackbar_background = 0x7f0700ff;

        //ic
        public static final int ic_clock_black_24dp = 0x7f07010b;
        public static final int ic_keyboard_black_24dp = 0x7f07010f;
        public static final int ic_mtrl_checked_circle = 0x7f070113;
        public static final int ic_mtrl_chip_checked_black = 0x7f070114;
        public static final int ic_mtrl_chip_checked_circle = 0x7f070115;
        public static final int ic_mtrl_chip_close_circle = 0x7f070116;

        public static final int icon_point_c = 0x7f07012d;
        public static final int icon_point_n = 0x7f07012e;

        //jc
        public static final int jc_back = 0x7f07014b;
        public static final int jc_back_tiny_normal = 0x7f07014c;
        public static final int jc_back_tiny_pressed = 0x7f07014d;
        public static final int jc_backward_icon = 0x7f07014e;
        public static final int jc_click_back_tiny_selector = 0x7f07014f;
        public static final int jc_click_error_selector = 0x7f070150;
        public static final int jc_click_pause_selector = 0x7f070151;
        public static final int jc_click_play_selector = 0x7f070152;
        public static final int jc_dialog_progress = 0x7f070153;
        public static final int jc_dialog_progress_bg = 0x7f070154;
        public static final int jc_enlarge = 0x7f070155;
        public static final int jc_error_normal = 0x7f070156;
        public static final int jc_error_pressed = 0x7f070157;
        public static final int jc_forward_icon = 0x7f070158;
        public static final int jc_loading = 0x7f070159;
        public static final int jc_loading_bg = 0x7f07015a;
        public static final int jc_pause_normal = 0x7f07015b;
        public static final int jc_pause_pressed = 0x7f07015c;
        public static final int jc_play_normal = 0x7f07015d;
        public static final int jc_play_pressed = 0x7f07015e;
        public static final int jc_progress = 0x7f07015f;
        public static final int jc_seek_progress = 0x7f070160;
        public static final int jc_seek_thumb = 0x7f070161;
        public static final int jc_seek_thumb_normal = 0x7f070162;
        public static final int jc_seek_thumb_pressed = 0x7f070163;
        public static final int jc_shrink = 0x7f070164;
        public static final int jc_title_bg = 0x7f070165;
        public static final int jc_volume_icon = 0x7f070166;
        public static final int jc_volume_progress_bg = 0x7f070167;

        //material_
        public static final int material_cursor_drawable = 0x7f070174;
        public static final int material_ic_calendar_black_24dp = 0x7f070175;
        public static final int material_ic_clear_black_24dp = 0x7f070176;
        public static final int material_ic_edit_black_24dp = 0x7f070177;
        public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070178;
        public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070179;
        public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07017a;
        public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07017b;
        public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07017c;
        public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07017d;

        //mtrl
        public static final int mtrl_dialog_background = 0x7f07017e;
        public static final int mtrl_dropdown_arrow = 0x7f07017f;
        public static final int mtrl_ic_arrow_drop_down = 0x7f070180;
        public static final int mtrl_ic_arrow_drop_up = 0x7f070181;
        public static final int mtrl_ic_cancel = 0x7f070182;
        public static final int mtrl_ic_error = 0x7f070183;
        public static final int mtrl_popupmenu_background = 0x7f070184;
        public static final int mtrl_popupmenu_background_dark = 0x7f070185;
        public static final int mtrl_tabs_default_indicator = 0x7f070186;

        public static final int navigation_empty_icon = 0x7f070187;

        //notification
        public static final int notification_action_background = 0x7f07018b;
        public static final int notification_bg = 0x7f07018c;
        public static final int notification_bg_low = 0x7f07018d;
        public static final int notification_bg_low_normal = 0x7f07018e;
        public static final int notification_bg_low_pressed = 0x7f07018f;
        public static final int notification_bg_normal = 0x7f070190;
        public static final int notification_bg_normal_pressed = 0x7f070191;
        public static final int notification_icon_background = 0x7f070192;
        public static final int notification_template_icon_bg = 0x7f070193;
        public static final int notification_template_icon_low_bg = 0x7f070194;
        public static final int notification_tile_bg = 0x7f070195;
        public static final int notify_panel_notification_icon_bg = 0x7f070196;

        public static final int test_custom_background = 0x7f070260;

        //tooltip
        public static final int tooltip_frame_dark = 0x7f07026f;
        public static final int tooltip_frame_light = 0x7f070270;

        private drawable() {
        }
    }

    public static final class id {
        //item
        public static final int activity_main_r_tv = 0x7f0a002f;


        public static final int chronometer = 2131296307;
        public static final int checkbox = 2131296308;
        public static final int file_name = 2131296342;
        public static final int gridview = 2131296356;
        public static final int itemImage = 2131296379;
        public static final int itemText = 2131296381;
        public static final int ivIcon = 2131296392;
        public static final int iv_image_title = 2131296393;
        public static final int ll_dialog_negative_menu = 0x7f0a038c;
        public static final int ll_dialog_positive_menu = 0x7f0a038d;
        public static final int ll_dialog_view = 0x7f0a038e;
        public static final int ll_ztp_progress = 0x7f0a0397;
        public static final int ll_ztp_toast = 0x7f0a0398;

        public static final int main_f = 0x7f0a03bf;
        public static final int main_m = 0x7f0a03c0;
        public static final int main_t = 0x7f0a03c1;

        public static final int s_btn1 = 0x7f0a0431;
        public static final int s_btn10 = 0x7f0a0432;
        public static final int s_btn11 = 0x7f0a0433;
        public static final int s_btn12 = 0x7f0a0434;
        public static final int s_btn13 = 0x7f0a0435;
        public static final int s_btn14 = 0x7f0a0436;
        public static final int s_btn15 = 0x7f0a0437;
        public static final int s_btn16 = 0x7f0a0438;
        public static final int s_btn17 = 0x7f0a0439;
        public static final int s_btn18 = 0x7f0a043a;
        public static final int s_btn19 = 0x7f0a043b;
        public static final int s_btn2 = 0x7f0a043c;
        public static final int s_btn20 = 0x7f0a043d;
        public static final int s_btn21 = 0x7f0a043e;
        public static final int s_btn3 = 0x7f0a043f;
        public static final int s_btn4 = 0x7f0a0440;
        public static final int s_btn5 = 0x7f0a0441;
        public static final int s_btn6 = 0x7f0a0442;
        public static final int s_btn7 = 0x7f0a0443;
        public static final int s_btn8 = 0x7f0a0444;
        public static final int s_btn9 = 0x7f0a0445;

        public static final int test_custom_close_iv_bottom = 0x7f0a0464;
        public static final int test_custom_close_iv_center = 0x7f0a0465;
        public static final int test_custom_close_iv_full = 0x7f0a0466;
        public static final int test_custom_close_iv_top = 0x7f0a0467;
        public static final int tv1 = 0x7f0a04a7;

    }

}
