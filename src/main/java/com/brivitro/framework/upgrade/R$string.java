/*
 * Holds integer identifiers, one for each named string, in a final class whose private constructor
 * keeps it from being built elsewhere. This makes it a namespace of compile-time constants that
 * code can pass wherever a string resource identifier is expected.
 */
package com.brivitro.framework.upgrade;

public final class R$string {
    /**
     * Each value in this run is one greater than the one before, through
     * abc_toolbar_collapse_description at 2131820601, so no two of these names share a value.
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
    public static final int abc_toolbar_collapse_description = 2131820601;
    /**
     * From here on the values jump by gaps rather than by one; for example, 2131820607 follows
     * 2131820601, a gap of 6. A value therefore cannot be worked out from its neighbour, and
     * callers should refer to the names only.
     */
    public static final int app_name = 2131820607;
    public static final int background_download = 2131820611;
    public static final int cancel_download = 2131820742;
    public static final int cancel_update = 2131820743;
    public static final int downloading = 2131820791;
    public static final int error_file = 2131820795;
    public static final int error_path = 2131820797;
    public static final int find_new_version = 2131820803;
    public static final int install = 2131820860;
    public static final int latest_version = 2131820868;
    public static final int net_error = 2131820940;
    public static final int new_version_downloading = 2131820941;
    public static final int permission_hint = 2131820961;
    public static final int search_menu_title = 2131821072;
    /**
     * These are static final int fields set to constant expressions, so Java inlines their values
     * into every class that reads them; after any value here changes, those classes must be
     * recompiled or they keep the old number.
     */
    public static final int status_bar_notification_info_overflow = 2131821094;
    public static final int tip_cancel = 2131821107;
    public static final int tip_updates = 2131821108;
    public static final int try_again = 2131821115;
    public static final int undefine_exception = 2131821125;
    public static final int update = 2131821126;
    public static final int upgrade_day = 2131821127;
    public static final int upgrade_hint_4g = 2131821128;
    public static final int upgrade_hour = 2131821129;
    public static final int upgrade_later = 2131821130;
    public static final int upgrade_minute = 2131821131;
    public static final int upgrade_second = 2131821132;

    /**
     * With no instance fields and no public constructor, the class exists only for its static
     * constants.
     */
    private R$string() {
    }
}
