/*
 * Holds the integer resource identifiers for the app's mipmap images as compile-time constants,
 * one per image, so code can refer to an image by field name instead of by number. The values run
 * without a gap from 0x7f0e0000 to 0x7f0e0119, giving 282 fields, and they follow the alphabetical
 * order of the field names. Under the Android resource ID layout, the top byte 0x7f is shared with
 * the plurals, raw and xml tables, and the second byte 0x0e is what sets these IDs apart from
 * them. There is no state and no method to call; callers just read the fields.
 */
package com.brivitro.starunion.starKnight;

/**
 * Each field is static final with a constant initializer, so javac copies its value into each
 * class that reads it, and editing a number here has no effect on already compiled callers until
 * they are rebuilt too. The class is final and has only a private constructor, so it serves purely
 * as a namespace for the constants.
 */
public final class R$mipmap {
  /**
   * First of 32 frames, numbered 00 to 31, whose IDs are consecutive from 0x7f0e0000, so frame n
   * has the ID 0x7f0e0000 + n; for n = 17 that gives 0x7f0e0011, matching the field declared for
   * frame 17 below. Computing an ID this way only holds while the run stays gapless and in this
   * order.
   */
  public static final int bd_face_down_00 = 0x7f0e0000;

  public static final int bd_face_down_01 = 0x7f0e0001;

  public static final int bd_face_down_02 = 0x7f0e0002;

  public static final int bd_face_down_03 = 0x7f0e0003;

  public static final int bd_face_down_04 = 0x7f0e0004;

  public static final int bd_face_down_05 = 0x7f0e0005;

  public static final int bd_face_down_06 = 0x7f0e0006;

  public static final int bd_face_down_07 = 0x7f0e0007;

  public static final int bd_face_down_08 = 0x7f0e0008;

  public static final int bd_face_down_09 = 0x7f0e0009;

  public static final int bd_face_down_10 = 0x7f0e000a;

  public static final int bd_face_down_11 = 0x7f0e000b;

  public static final int bd_face_down_12 = 0x7f0e000c;

  public static final int bd_face_down_13 = 0x7f0e000d;

  public static final int bd_face_down_14 = 0x7f0e000e;

  public static final int bd_face_down_15 = 0x7f0e000f;

  public static final int bd_face_down_16 = 0x7f0e0010;

  public static final int bd_face_down_17 = 0x7f0e0011;

  public static final int bd_face_down_18 = 0x7f0e0012;

  public static final int bd_face_down_19 = 0x7f0e0013;

  public static final int bd_face_down_20 = 0x7f0e0014;

  public static final int bd_face_down_21 = 0x7f0e0015;

  public static final int bd_face_down_22 = 0x7f0e0016;

  public static final int bd_face_down_23 = 0x7f0e0017;

  public static final int bd_face_down_24 = 0x7f0e0018;

  public static final int bd_face_down_25 = 0x7f0e0019;

  public static final int bd_face_down_26 = 0x7f0e001a;

  public static final int bd_face_down_27 = 0x7f0e001b;

  public static final int bd_face_down_28 = 0x7f0e001c;

  public static final int bd_face_down_29 = 0x7f0e001d;

  public static final int bd_face_down_30 = 0x7f0e001e;

  public static final int bd_face_down_31 = 0x7f0e001f;

  /**
   * Second frame run, 20 frames from 00 to 19; it starts at 0x20 because the 32 down frames fill
   * 0x00 to 0x1f. Frame n is 0x7f0e0020 + n, so frame 19 is 0x7f0e0033, and the next field
   * continues at 0x34.
   */
  public static final int bd_face_eye_00 = 0x7f0e0020;

  public static final int bd_face_eye_01 = 0x7f0e0021;

  public static final int bd_face_eye_02 = 0x7f0e0022;

  public static final int bd_face_eye_03 = 0x7f0e0023;

  public static final int bd_face_eye_04 = 0x7f0e0024;

  public static final int bd_face_eye_05 = 0x7f0e0025;

  public static final int bd_face_eye_06 = 0x7f0e0026;

  public static final int bd_face_eye_07 = 0x7f0e0027;

  public static final int bd_face_eye_08 = 0x7f0e0028;

  public static final int bd_face_eye_09 = 0x7f0e0029;

  public static final int bd_face_eye_10 = 0x7f0e002a;

  public static final int bd_face_eye_11 = 0x7f0e002b;

  public static final int bd_face_eye_12 = 0x7f0e002c;

  public static final int bd_face_eye_13 = 0x7f0e002d;

  public static final int bd_face_eye_14 = 0x7f0e002e;

  public static final int bd_face_eye_15 = 0x7f0e002f;

  public static final int bd_face_eye_16 = 0x7f0e0030;

  public static final int bd_face_eye_17 = 0x7f0e0031;

  public static final int bd_face_eye_18 = 0x7f0e0032;

  public static final int bd_face_eye_19 = 0x7f0e0033;

  /**
   * From here to 0x7f0e0056 come 35 single images rather than a numbered run; several differ only
   * by a suffix, such as normal and p, or grey, normal and press, and each of them has its own ID.
   */
  public static final int bd_face_ic_success = 0x7f0e0034;

  public static final int bd_face_ic_warning = 0x7f0e0035;

  public static final int bd_face_icon_btn_less_normal = 0x7f0e0036;

  public static final int bd_face_icon_btn_less_p = 0x7f0e0037;

  public static final int bd_face_icon_btn_main_normal = 0x7f0e0038;

  public static final int bd_face_icon_btn_main_p = 0x7f0e0039;

  public static final int bd_face_icon_collect_bottom = 0x7f0e003a;

  public static final int bd_face_icon_decrease_grey = 0x7f0e003b;

  public static final int bd_face_icon_decrease_normal = 0x7f0e003c;

  public static final int bd_face_icon_decrease_press = 0x7f0e003d;

  /**
   * The double underscore is part of the name as declared; because '_' sorts before 'g', this
   * field comes before bd_face_icon_home_guide_handset and takes 0x3e, one below it.
   */
  public static final int bd_face_icon_home__titlebar_setting = 0x7f0e003e;

  public static final int bd_face_icon_home_guide_handset = 0x7f0e003f;

  public static final int bd_face_icon_home_guide_ischeck_no = 0x7f0e0040;

  public static final int bd_face_icon_home_guide_ischeck_yes = 0x7f0e0041;

  public static final int bd_face_icon_home_guide_light = 0x7f0e0042;

  public static final int bd_face_icon_home_guide_mask = 0x7f0e0043;

  public static final int bd_face_icon_home_image_agreement = 0x7f0e0044;

  public static final int bd_face_icon_home_image_guide = 0x7f0e0045;

  public static final int bd_face_icon_home_titlebar_back_agreement_return = 0x7f0e0046;

  public static final int bd_face_icon_increase_grey = 0x7f0e0047;

  public static final int bd_face_icon_increase_normal = 0x7f0e0048;

  public static final int bd_face_icon_increase_press = 0x7f0e0049;

  public static final int bd_face_icon_mask_success = 0x7f0e004a;

  public static final int bd_face_icon_overtime = 0x7f0e004b;

  /**
   * The off and on images sit at 0x4c and 0x4d only because 'f' sorts before 'n'; nothing in this
   * class links the two.
   */
  public static final int bd_face_icon_radio_off = 0x7f0e004c;

  public static final int bd_face_icon_radio_on = 0x7f0e004d;

  public static final int bd_face_icon_setting_quality_enter = 0x7f0e004e;

  public static final int bd_face_icon_success_star = 0x7f0e004f;

  public static final int bd_face_icon_titlebar_back_p = 0x7f0e0050;

  public static final int bd_face_icon_titlebar_close = 0x7f0e0051;

  public static final int bd_face_icon_titlebar_close_p = 0x7f0e0052;

  public static final int bd_face_icon_titlebar_voice1 = 0x7f0e0053;

  public static final int bd_face_icon_titlebar_voice2 = 0x7f0e0054;

  public static final int bd_face_icon_titlebar_voice_close = 0x7f0e0055;

  public static final int bd_face_icon_titlebar_voice_close_p = 0x7f0e0056;

  /**
   * Third run, 32 frames from 00 to 31, starting at 0x57 right after the last single image at
   * 0x56; frame n is 0x7f0e0057 + n, so frame 10 is 0x7f0e0061.
   */
  public static final int bd_face_left_00 = 0x7f0e0057;

  public static final int bd_face_left_01 = 0x7f0e0058;

  public static final int bd_face_left_02 = 0x7f0e0059;

  public static final int bd_face_left_03 = 0x7f0e005a;

  public static final int bd_face_left_04 = 0x7f0e005b;

  public static final int bd_face_left_05 = 0x7f0e005c;

  public static final int bd_face_left_06 = 0x7f0e005d;

  public static final int bd_face_left_07 = 0x7f0e005e;

  public static final int bd_face_left_08 = 0x7f0e005f;

  public static final int bd_face_left_09 = 0x7f0e0060;

  public static final int bd_face_left_10 = 0x7f0e0061;

  public static final int bd_face_left_11 = 0x7f0e0062;

  public static final int bd_face_left_12 = 0x7f0e0063;

  public static final int bd_face_left_13 = 0x7f0e0064;

  public static final int bd_face_left_14 = 0x7f0e0065;

  public static final int bd_face_left_15 = 0x7f0e0066;

  public static final int bd_face_left_16 = 0x7f0e0067;

  public static final int bd_face_left_17 = 0x7f0e0068;

  public static final int bd_face_left_18 = 0x7f0e0069;

  public static final int bd_face_left_19 = 0x7f0e006a;

  public static final int bd_face_left_20 = 0x7f0e006b;

  public static final int bd_face_left_21 = 0x7f0e006c;

  public static final int bd_face_left_22 = 0x7f0e006d;

  public static final int bd_face_left_23 = 0x7f0e006e;

  public static final int bd_face_left_24 = 0x7f0e006f;

  public static final int bd_face_left_25 = 0x7f0e0070;

  public static final int bd_face_left_26 = 0x7f0e0071;

  public static final int bd_face_left_27 = 0x7f0e0072;

  public static final int bd_face_left_28 = 0x7f0e0073;

  public static final int bd_face_left_29 = 0x7f0e0074;

  public static final int bd_face_left_30 = 0x7f0e0075;

  public static final int bd_face_left_31 = 0x7f0e0076;

  /**
   * Fourth run, 24 frames from 00 to 23; frame n is 0x7f0e0077 + n, so the last one, frame 23, is
   * 0x7f0e008e. A loop over these frames has to stop at 23, not at 31 as in the left, right, up
   * and down runs.
   */
  public static final int bd_face_mouth_00 = 0x7f0e0077;

  public static final int bd_face_mouth_01 = 0x7f0e0078;

  public static final int bd_face_mouth_02 = 0x7f0e0079;

  public static final int bd_face_mouth_03 = 0x7f0e007a;

  public static final int bd_face_mouth_04 = 0x7f0e007b;

  public static final int bd_face_mouth_05 = 0x7f0e007c;

  public static final int bd_face_mouth_06 = 0x7f0e007d;

  public static final int bd_face_mouth_07 = 0x7f0e007e;

  public static final int bd_face_mouth_08 = 0x7f0e007f;

  public static final int bd_face_mouth_09 = 0x7f0e0080;

  public static final int bd_face_mouth_10 = 0x7f0e0081;

  public static final int bd_face_mouth_11 = 0x7f0e0082;

  public static final int bd_face_mouth_12 = 0x7f0e0083;

  public static final int bd_face_mouth_13 = 0x7f0e0084;

  public static final int bd_face_mouth_14 = 0x7f0e0085;

  public static final int bd_face_mouth_15 = 0x7f0e0086;

  public static final int bd_face_mouth_16 = 0x7f0e0087;

  public static final int bd_face_mouth_17 = 0x7f0e0088;

  public static final int bd_face_mouth_18 = 0x7f0e0089;

  public static final int bd_face_mouth_19 = 0x7f0e008a;

  public static final int bd_face_mouth_20 = 0x7f0e008b;

  public static final int bd_face_mouth_21 = 0x7f0e008c;

  public static final int bd_face_mouth_22 = 0x7f0e008d;

  public static final int bd_face_mouth_23 = 0x7f0e008e;

  /**
   * Fifth run, 32 frames from 00 to 31; frame n is 0x7f0e008f + n, ending at 0x7f0e00ae for frame
   * 31.
   */
  public static final int bd_face_right_00 = 0x7f0e008f;

  public static final int bd_face_right_01 = 0x7f0e0090;

  public static final int bd_face_right_02 = 0x7f0e0091;

  public static final int bd_face_right_03 = 0x7f0e0092;

  public static final int bd_face_right_04 = 0x7f0e0093;

  public static final int bd_face_right_05 = 0x7f0e0094;

  public static final int bd_face_right_06 = 0x7f0e0095;

  public static final int bd_face_right_07 = 0x7f0e0096;

  public static final int bd_face_right_08 = 0x7f0e0097;

  public static final int bd_face_right_09 = 0x7f0e0098;

  public static final int bd_face_right_10 = 0x7f0e0099;

  public static final int bd_face_right_11 = 0x7f0e009a;

  public static final int bd_face_right_12 = 0x7f0e009b;

  public static final int bd_face_right_13 = 0x7f0e009c;

  public static final int bd_face_right_14 = 0x7f0e009d;

  public static final int bd_face_right_15 = 0x7f0e009e;

  public static final int bd_face_right_16 = 0x7f0e009f;

  public static final int bd_face_right_17 = 0x7f0e00a0;

  public static final int bd_face_right_18 = 0x7f0e00a1;

  public static final int bd_face_right_19 = 0x7f0e00a2;

  public static final int bd_face_right_20 = 0x7f0e00a3;

  public static final int bd_face_right_21 = 0x7f0e00a4;

  public static final int bd_face_right_22 = 0x7f0e00a5;

  public static final int bd_face_right_23 = 0x7f0e00a6;

  public static final int bd_face_right_24 = 0x7f0e00a7;

  public static final int bd_face_right_25 = 0x7f0e00a8;

  public static final int bd_face_right_26 = 0x7f0e00a9;

  public static final int bd_face_right_27 = 0x7f0e00aa;

  public static final int bd_face_right_28 = 0x7f0e00ab;

  public static final int bd_face_right_29 = 0x7f0e00ac;

  public static final int bd_face_right_30 = 0x7f0e00ad;

  public static final int bd_face_right_31 = 0x7f0e00ae;

  /**
   * Last numbered run, 32 frames from 00 to 31; frame n is 0x7f0e00af + n, so frame 31 is
   * 0x7f0e00ce and the next field, bp_loading, takes 0x7f0e00cf. The bd_face entries together use
   * 207 IDs, 0x00 through 0xce: 32 + 20 + 35 single images + 32 + 24 + 32 + 32.
   */
  public static final int bd_face_up_00 = 0x7f0e00af;

  public static final int bd_face_up_01 = 0x7f0e00b0;

  public static final int bd_face_up_02 = 0x7f0e00b1;

  public static final int bd_face_up_03 = 0x7f0e00b2;

  public static final int bd_face_up_04 = 0x7f0e00b3;

  public static final int bd_face_up_05 = 0x7f0e00b4;

  public static final int bd_face_up_06 = 0x7f0e00b5;

  public static final int bd_face_up_07 = 0x7f0e00b6;

  public static final int bd_face_up_08 = 0x7f0e00b7;

  public static final int bd_face_up_09 = 0x7f0e00b8;

  public static final int bd_face_up_10 = 0x7f0e00b9;

  public static final int bd_face_up_11 = 0x7f0e00ba;

  public static final int bd_face_up_12 = 0x7f0e00bb;

  public static final int bd_face_up_13 = 0x7f0e00bc;

  public static final int bd_face_up_14 = 0x7f0e00bd;

  public static final int bd_face_up_15 = 0x7f0e00be;

  public static final int bd_face_up_16 = 0x7f0e00bf;

  public static final int bd_face_up_17 = 0x7f0e00c0;

  public static final int bd_face_up_18 = 0x7f0e00c1;

  public static final int bd_face_up_19 = 0x7f0e00c2;

  public static final int bd_face_up_20 = 0x7f0e00c3;

  public static final int bd_face_up_21 = 0x7f0e00c4;

  public static final int bd_face_up_22 = 0x7f0e00c5;

  public static final int bd_face_up_23 = 0x7f0e00c6;

  public static final int bd_face_up_24 = 0x7f0e00c7;

  public static final int bd_face_up_25 = 0x7f0e00c8;

  public static final int bd_face_up_26 = 0x7f0e00c9;

  public static final int bd_face_up_27 = 0x7f0e00ca;

  public static final int bd_face_up_28 = 0x7f0e00cb;

  public static final int bd_face_up_29 = 0x7f0e00cc;

  public static final int bd_face_up_30 = 0x7f0e00cd;

  public static final int bd_face_up_31 = 0x7f0e00ce;

  /**
   * After the bd_face entries the names no longer share a prefix, and IDs keep rising by one in
   * alphabetical order through 0x7f0e0119.
   */
  public static final int bp_loading = 0x7f0e00cf;

  /**
   * Sorts between bp_loading and the ic_zmas_sdk entries, so it takes 0xd0.
   */
  public static final int ic_launcher = 0x7f0e00d0;

  /**
   * The ic_zmas_sdk and icon_zmas_sdk groups are separate runs, ic_ sorting before icon_, spanning
   * 0xd1 to 0xd6 and 0xd7 to 0x10c.
   */
  public static final int ic_zmas_sdk_check_select = 0x7f0e00d1;

  public static final int ic_zmas_sdk_check_unselect = 0x7f0e00d2;

  public static final int ic_zmas_sdk_close = 0x7f0e00d3;

  public static final int ic_zmas_sdk_photo = 0x7f0e00d4;

  public static final int ic_zmas_sdk_remove = 0x7f0e00d5;

  public static final int ic_zmas_sdk_video_play = 0x7f0e00d6;

  public static final int icon_zmas_sdk_app = 0x7f0e00d7;

  public static final int icon_zmas_sdk_battery = 0x7f0e00d8;

  public static final int icon_zmas_sdk_cpu = 0x7f0e00d9;

  public static final int icon_zmas_sdk_hz = 0x7f0e00da;

  public static final int icon_zmas_sdk_log = 0x7f0e00db;

  public static final int icon_zmas_sdk_memory = 0x7f0e00dc;

  public static final int icon_zmas_sdk_net = 0x7f0e00dd;

  public static final int icon_zmas_sdk_phone = 0x7f0e00de;

  public static final int icon_zmas_sdk_photo_adjust = 0x7f0e00df;

  public static final int icon_zmas_sdk_photo_arrow_down = 0x7f0e00e0;

  public static final int icon_zmas_sdk_photo_artwork_check = 0x7f0e00e1;

  public static final int icon_zmas_sdk_photo_artwork_no_check = 0x7f0e00e2;

  public static final int icon_zmas_sdk_photo_back = 0x7f0e00e3;

  public static final int icon_zmas_sdk_photo_camera = 0x7f0e00e4;

  public static final int icon_zmas_sdk_photo_cancel = 0x7f0e00e5;

  /**
   * Plain and pressed variants such as this pair are separate images with adjacent IDs, 0xe5 and
   * 0xe6; nothing in this class ties one to the other.
   */
  public static final int icon_zmas_sdk_photo_cancel_pressed = 0x7f0e00e6;

  public static final int icon_zmas_sdk_photo_checked = 0x7f0e00e7;

  public static final int icon_zmas_sdk_photo_clip = 0x7f0e00e8;

  public static final int icon_zmas_sdk_photo_clip_checked = 0x7f0e00e9;

  public static final int icon_zmas_sdk_photo_delete = 0x7f0e00ea;

  public static final int icon_zmas_sdk_photo_delete_gray = 0x7f0e00eb;

  public static final int icon_zmas_sdk_photo_delete_while = 0x7f0e00ec;

  public static final int icon_zmas_sdk_photo_doodle = 0x7f0e00ed;

  public static final int icon_zmas_sdk_photo_doodle_checked = 0x7f0e00ee;

  /**
   * The photo_edit_ entries form a block from 0xef to 0xfe that sorts inside the photo_ names,
   * between doodle_checked and mosaic, which is why photo_mosaic only follows at 0xff.
   */
  public static final int icon_zmas_sdk_photo_edit_clip = 0x7f0e00ef;

  public static final int icon_zmas_sdk_photo_edit_clip_adjust = 0x7f0e00f0;

  public static final int icon_zmas_sdk_photo_edit_clip_cancel = 0x7f0e00f1;

  public static final int icon_zmas_sdk_photo_edit_clip_cancel_pressed = 0x7f0e00f2;

  public static final int icon_zmas_sdk_photo_edit_clip_checked = 0x7f0e00f3;

  public static final int icon_zmas_sdk_photo_edit_clip_ok = 0x7f0e00f4;

  public static final int icon_zmas_sdk_photo_edit_clip_ok_pressed = 0x7f0e00f5;

  public static final int icon_zmas_sdk_photo_edit_clip_rotate = 0x7f0e00f6;

  public static final int icon_zmas_sdk_photo_edit_clip_rotate_pressed = 0x7f0e00f7;

  public static final int icon_zmas_sdk_photo_edit_doodle = 0x7f0e00f8;

  public static final int icon_zmas_sdk_photo_edit_doodle_checked = 0x7f0e00f9;

  public static final int icon_zmas_sdk_photo_edit_mosaic = 0x7f0e00fa;

  public static final int icon_zmas_sdk_photo_edit_mosaic_checked = 0x7f0e00fb;

  public static final int icon_zmas_sdk_photo_edit_sticker_delete = 0x7f0e00fc;

  public static final int icon_zmas_sdk_photo_edit_text = 0x7f0e00fd;

  public static final int icon_zmas_sdk_photo_edit_text_checked = 0x7f0e00fe;

  public static final int icon_zmas_sdk_photo_mosaic = 0x7f0e00ff;

  public static final int icon_zmas_sdk_photo_mosaic_checked = 0x7f0e0100;

  public static final int icon_zmas_sdk_photo_ok = 0x7f0e0101;

  public static final int icon_zmas_sdk_photo_ok_pressed = 0x7f0e0102;

  public static final int icon_zmas_sdk_photo_repeal = 0x7f0e0103;

  public static final int icon_zmas_sdk_photo_rotate = 0x7f0e0104;

  public static final int icon_zmas_sdk_photo_rotate_pressed = 0x7f0e0105;

  public static final int icon_zmas_sdk_photo_text = 0x7f0e0106;

  public static final int icon_zmas_sdk_photo_undo = 0x7f0e0107;

  /**
   * A disabled variant likewise has its own ID, one above the plain undo image: 0x107 and 0x108.
   */
  public static final int icon_zmas_sdk_photo_undo_disable = 0x7f0e0108;

  public static final int icon_zmas_sdk_photo_video_play = 0x7f0e0109;

  public static final int icon_zmas_sdk_photo_video_tag = 0x7f0e010a;

  public static final int icon_zmas_sdk_scan = 0x7f0e010b;

  public static final int icon_zmas_sdk_test = 0x7f0e010c;

  /**
   * Five entries with the img_dialogx_bottom_menu prefix fill 0x10d to 0x111, followed by two
   * img_progress_ios images at 0x112 and 0x113.
   */
  public static final int img_dialogx_bottom_menu_ios_item_selection = 0x7f0e010d;

  public static final int img_dialogx_bottom_menu_material_item_multi_selection = 0x7f0e010e;

  public static final int img_dialogx_bottom_menu_material_item_non_multi_select = 0x7f0e010f;

  public static final int img_dialogx_bottom_menu_material_item_non_select = 0x7f0e0110;

  public static final int img_dialogx_bottom_menu_material_item_selection = 0x7f0e0111;

  public static final int img_progress_ios_dark = 0x7f0e0112;

  public static final int img_progress_ios_light = 0x7f0e0113;

  /**
   * The zmas_sdk_scan images take 0x114 to 0x118; they sort after all img_ names, so they sit far
   * from the other zmas_sdk entries above.
   */
  public static final int zmas_sdk_scan_back = 0x7f0e0114;

  public static final int zmas_sdk_scan_flashlight_off = 0x7f0e0115;

  public static final int zmas_sdk_scan_flashlight_on = 0x7f0e0116;

  public static final int zmas_sdk_scan_oval = 0x7f0e0117;

  public static final int zmas_sdk_scan_photo = 0x7f0e0118;

  /**
   * Highest ID in the table, 0x7f0e0119, which makes 0x11a, or 282, fields counting from
   * 0x7f0e0000.
   */
  public static final int ztp_loading = 0x7f0e0119;

  /**
   * Private so the class cannot be instantiated; it has no instance state, and only its static
   * fields are meant to be read.
   */
  private R$mipmap() {}
}
