/*
 * Holds one public int constant per string identifier, each a static final primitive initialised
 * with a literal, so every use elsewhere is a compile-time constant that gets copied into the
 * referencing class. The values rise strictly from top to bottom and no two are equal. Nothing
 * here is read or written at run time beyond these fixed numbers, and the class carries no state
 * and needs no call order.
 */
package com.brivitro.framework.voip;

/**
 * Marked final and given only a private constructor, so it works purely as a namespace: it cannot
 * be subclassed or instantiated, and callers reach the values as R$string.NAME.
 */
public final class R$string {
    /**
     * The upper-case block runs in steps of exactly one, from 2131820544 here to 2131820574 at
     * UNKNOWN_MODULE, which gives 31 consecutive values. Because the values are inlined, changing
     * one of them only takes effect in other classes after they are recompiled.
     */
    public static final int BEEN_KICKOUT = 2131820544;
    public static final int CALL_STATE_ERR = 2131820545;
    public static final int CONNECT_LOST = 2131820546;
    public static final int DATA_ERR = 2131820547;
    public static final int LOGIN_STATE_ERR = 2131820548;
    public static final int NETWORK_ERR = 2131820549;
    public static final int NETWORK_UNSUPPORT = 2131820550;
    /**
     * Spelled NULL_PHNOE_NUM as it stands. Callers bind to this exact identifier, so renaming it
     * breaks every reference to it.
     */
    public static final int NULL_PHNOE_NUM = 2131820551;
    public static final int NULL_USERID = 2131820552;
    public static final int REASON_ACCOUNT_NOTEXIST = 2131820553;
    public static final int REASON_BADVOICE = 2131820554;
    public static final int REASON_BUSY = 2131820555;
    public static final int REASON_CALLED_NUM_ERR = 2131820556;
    public static final int REASON_CALLER_NUM_ERR = 2131820557;
    public static final int REASON_CALL_TYPE_ERR = 2131820558;
    public static final int REASON_CARRIER_ERR = 2131820559;
    public static final int REASON_CDRSN_ERR = 2131820560;
    public static final int REASON_DEVICEID_ERR = 2131820561;
    public static final int REASON_NOANSWER = 2131820562;
    public static final int REASON_NOTFOUND = 2131820563;
    public static final int REASON_OFFLINE = 2131820564;
    public static final int REASON_PARAM_ERR = 2131820565;
    public static final int REASON_REMOTE_SERVER_ERR = 2131820566;
    public static final int REASON_SESSION_EXIST = 2131820567;
    public static final int REASON_TOKEN_ERR = 2131820568;
    public static final int REASON_TOKEN_EXPIRE = 2131820569;
    public static final int REASON_UNSUPPORT_NUM_ERR = 2131820570;
    public static final int RSP_DATA_ERR = 2131820571;
    public static final int UNKNOWN_CMD = 2131820572;
    public static final int UNKNOWN_ERR = 2131820573;
    public static final int UNKNOWN_MODULE = 2131820574;
    /**
     * The lower-case abc_ block follows straight on from 2131820574 with 2131820575 and stays
     * contiguous up to 2131820601.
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
     * The numbering is not contiguous across the whole class. It jumps from 2131820601 to
     * 2131820607, a gap of 6, so code must not compute one identifier by adding an offset to
     * another.
     */
    public static final int app_name = 2131820607;
    public static final int back = 2131820610;
    /**
     * There is a much larger gap here: 2131820733 minus 2131820610 is 123, and the sequence runs
     * consecutively again only through cancel at 2131820741.
     */
    public static final int call = 2131820733;
    public static final int call_fail = 2131820734;
    public static final int call_no_response = 2131820735;
    public static final int call_rejected = 2131820736;
    public static final int call_ring = 2131820737;
    public static final int callin = 2131820738;
    public static final int calling = 2131820739;
    public static final int callout = 2131820740;
    public static final int cancel = 2131820741;
    public static final int hanguped = 2131820807;
    public static final int hour = 2131820844;
    public static final int lineoff = 2131820878;
    public static final int logging = 2131820879;
    public static final int login = 2131820880;
    public static final int login_fail = 2131820881;
    public static final int logout = 2131820883;
    public static final int mic_mute = 2131820900;
    public static final int mic_unmute = 2131820901;
    public static final int minutes = 2131820902;
    public static final int ocr = 2131820948;
    public static final int ok = 2131820949;
    public static final int prompt = 2131821057;
    public static final int quit = 2131821060;
    public static final int ringing = 2131821061;
    public static final int search_menu_title = 2131821072;
    public static final int second = 2131821073;
    public static final int setting = 2131821074;
    public static final int speaker_in = 2131821075;
    public static final int speaker_out = 2131821076;
    public static final int status_bar_notification_info_overflow = 2131821094;
    /**
     * The last and largest value is 2131821104. Any entry appended after it keeps the strictly
     * ascending order only if its value is greater than this one.
     */
    public static final int talking = 2131821104;

    /**
     * The empty private constructor replaces the implicit public one, so nothing outside this
     * class can create an instance.
     */
    private R$string() {
    }
}
