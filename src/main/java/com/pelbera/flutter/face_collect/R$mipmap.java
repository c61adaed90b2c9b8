/*
 * Holds only named int constants and declares no methods. There are 207 fields, and their values
 * climb by exactly one from 2131623936 to 2131624142, in the same alphabetical order as the names.
 * Most names fall into numbered runs that share a prefix, and each run takes one block of
 * consecutive values; a few single entries sit between runs. The whole range lies below the values
 * in R$raw and R$string, so no number here repeats one from those classes.
 */
package com.pelbera.flutter.face_collect;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated from outside, and it serves purely as a namespace. Each field is a static final int
 * set from a literal, which makes it a compile-time constant. javac copies the number into every
 * class that reads it, so a changed value reaches callers only once they are recompiled too. The
 * fields can also be used as switch case labels.
 */
public final class R$mipmap {
  /**
   * The bd_face_down_ run has 32 entries, suffixes 00 to 31, on values 2131623936 to 2131623967.
   * Because the values are consecutive, suffix n equals 2131623936 + n; for example
   * bd_face_down_05 = 2131623936 + 5 = 2131623941. Code that reaches an entry by such arithmetic
   * depends on this order staying unbroken, while code that names each field does not.
   */
  public static final int bd_face_down_00 = 2131623936;

  public static final int bd_face_down_01 = 2131623937;

  public static final int bd_face_down_02 = 2131623938;

  public static final int bd_face_down_03 = 2131623939;

  public static final int bd_face_down_04 = 2131623940;

  public static final int bd_face_down_05 = 2131623941;

  public static final int bd_face_down_06 = 2131623942;

  public static final int bd_face_down_07 = 2131623943;

  public static final int bd_face_down_08 = 2131623944;

  public static final int bd_face_down_09 = 2131623945;

  public static final int bd_face_down_10 = 2131623946;

  public static final int bd_face_down_11 = 2131623947;

  public static final int bd_face_down_12 = 2131623948;

  public static final int bd_face_down_13 = 2131623949;

  public static final int bd_face_down_14 = 2131623950;

  public static final int bd_face_down_15 = 2131623951;

  public static final int bd_face_down_16 = 2131623952;

  public static final int bd_face_down_17 = 2131623953;

  public static final int bd_face_down_18 = 2131623954;

  public static final int bd_face_down_19 = 2131623955;

  public static final int bd_face_down_20 = 2131623956;

  public static final int bd_face_down_21 = 2131623957;

  public static final int bd_face_down_22 = 2131623958;

  public static final int bd_face_down_23 = 2131623959;

  public static final int bd_face_down_24 = 2131623960;

  public static final int bd_face_down_25 = 2131623961;

  public static final int bd_face_down_26 = 2131623962;

  public static final int bd_face_down_27 = 2131623963;

  public static final int bd_face_down_28 = 2131623964;

  public static final int bd_face_down_29 = 2131623965;

  public static final int bd_face_down_30 = 2131623966;

  /**
   * bd_face_down_31 ends the run. The next value, 2131623968, already belongs to bd_face_eye_00,
   * so stepping one past suffix 31 silently lands in a different run instead of failing.
   */
  public static final int bd_face_down_31 = 2131623967;

  /**
   * The bd_face_eye_ run is shorter than the directional runs: 20 entries, suffixes 00 to 19,
   * values 2131623968 to 2131623987, so its last index is 19, not 31. For example bd_face_eye_10 =
   * 2131623968 + 10 = 2131623978.
   */
  public static final int bd_face_eye_00 = 2131623968;

  public static final int bd_face_eye_01 = 2131623969;

  public static final int bd_face_eye_02 = 2131623970;

  public static final int bd_face_eye_03 = 2131623971;

  public static final int bd_face_eye_04 = 2131623972;

  public static final int bd_face_eye_05 = 2131623973;

  public static final int bd_face_eye_06 = 2131623974;

  public static final int bd_face_eye_07 = 2131623975;

  public static final int bd_face_eye_08 = 2131623976;

  public static final int bd_face_eye_09 = 2131623977;

  public static final int bd_face_eye_10 = 2131623978;

  public static final int bd_face_eye_11 = 2131623979;

  public static final int bd_face_eye_12 = 2131623980;

  public static final int bd_face_eye_13 = 2131623981;

  public static final int bd_face_eye_14 = 2131623982;

  public static final int bd_face_eye_15 = 2131623983;

  public static final int bd_face_eye_16 = 2131623984;

  public static final int bd_face_eye_17 = 2131623985;

  public static final int bd_face_eye_18 = 2131623986;

  public static final int bd_face_eye_19 = 2131623987;

  /**
   * Two single entries take 2131623988 and 2131623989 between the eye run and the icon group.
   * Their place is set by alphabetical order, not by a numeric suffix.
   */
  public static final int bd_face_ic_success = 2131623988;

  public static final int bd_face_ic_warning = 2131623989;

  /**
   * The bd_face_icon_ entries from here through bd_face_icon_titlebar_voice_close_p hold 33
   * consecutive values, 2131623990 to 2131624022. Variant pairs such as
   * bd_face_icon_btn_less_normal and bd_face_icon_btn_less_p are distinct fields one value apart,
   * and nothing in this class links them beyond that adjacency.
   */
  public static final int bd_face_icon_btn_less_normal = 2131623990;

  public static final int bd_face_icon_btn_less_p = 2131623991;

  public static final int bd_face_icon_btn_main_normal = 2131623992;

  public static final int bd_face_icon_btn_main_p = 2131623993;

  public static final int bd_face_icon_collect_bottom = 2131623994;

  public static final int bd_face_icon_decrease_grey = 2131623995;

  public static final int bd_face_icon_decrease_normal = 2131623996;

  public static final int bd_face_icon_decrease_press = 2131623997;

  public static final int bd_face_icon_home__titlebar_setting = 2131623998;

  public static final int bd_face_icon_home_guide_handset = 2131623999;

  public static final int bd_face_icon_home_guide_ischeck_no = 2131624000;

  public static final int bd_face_icon_home_guide_ischeck_yes = 2131624001;

  public static final int bd_face_icon_home_guide_light = 2131624002;

  public static final int bd_face_icon_home_guide_mask = 2131624003;

  public static final int bd_face_icon_home_image_agreement = 2131624004;

  public static final int bd_face_icon_home_image_guide = 2131624005;

  public static final int bd_face_icon_home_titlebar_back_agreement_return = 2131624006;

  public static final int bd_face_icon_increase_grey = 2131624007;

  public static final int bd_face_icon_increase_normal = 2131624008;

  public static final int bd_face_icon_increase_press = 2131624009;

  public static final int bd_face_icon_mask_success = 2131624010;

  public static final int bd_face_icon_overtime = 2131624011;

  public static final int bd_face_icon_radio_off = 2131624012;

  public static final int bd_face_icon_radio_on = 2131624013;

  public static final int bd_face_icon_setting_quality_enter = 2131624014;

  public static final int bd_face_icon_success_star = 2131624015;

  public static final int bd_face_icon_titlebar_back_p = 2131624016;

  public static final int bd_face_icon_titlebar_close = 2131624017;

  public static final int bd_face_icon_titlebar_close_p = 2131624018;

  public static final int bd_face_icon_titlebar_voice1 = 2131624019;

  public static final int bd_face_icon_titlebar_voice2 = 2131624020;

  public static final int bd_face_icon_titlebar_voice_close = 2131624021;

  public static final int bd_face_icon_titlebar_voice_close_p = 2131624022;

  /**
   * The bd_face_left_ run has 32 entries, suffixes 00 to 31, values 2131624023 to 2131624054.
   * Suffix n maps to 2131624023 + n; for example bd_face_left_12 = 2131624035.
   */
  public static final int bd_face_left_00 = 2131624023;

  public static final int bd_face_left_01 = 2131624024;

  public static final int bd_face_left_02 = 2131624025;

  public static final int bd_face_left_03 = 2131624026;

  public static final int bd_face_left_04 = 2131624027;

  public static final int bd_face_left_05 = 2131624028;

  public static final int bd_face_left_06 = 2131624029;

  public static final int bd_face_left_07 = 2131624030;

  public static final int bd_face_left_08 = 2131624031;

  public static final int bd_face_left_09 = 2131624032;

  public static final int bd_face_left_10 = 2131624033;

  public static final int bd_face_left_11 = 2131624034;

  public static final int bd_face_left_12 = 2131624035;

  public static final int bd_face_left_13 = 2131624036;

  public static final int bd_face_left_14 = 2131624037;

  public static final int bd_face_left_15 = 2131624038;

  public static final int bd_face_left_16 = 2131624039;

  public static final int bd_face_left_17 = 2131624040;

  public static final int bd_face_left_18 = 2131624041;

  public static final int bd_face_left_19 = 2131624042;

  public static final int bd_face_left_20 = 2131624043;

  public static final int bd_face_left_21 = 2131624044;

  public static final int bd_face_left_22 = 2131624045;

  public static final int bd_face_left_23 = 2131624046;

  public static final int bd_face_left_24 = 2131624047;

  public static final int bd_face_left_25 = 2131624048;

  public static final int bd_face_left_26 = 2131624049;

  public static final int bd_face_left_27 = 2131624050;

  public static final int bd_face_left_28 = 2131624051;

  public static final int bd_face_left_29 = 2131624052;

  public static final int bd_face_left_30 = 2131624053;

  public static final int bd_face_left_31 = 2131624054;

  /**
   * The bd_face_mouth_ run has 24 entries, suffixes 00 to 23, values 2131624055 to 2131624078. Its
   * length differs from both the eye run (20) and the directional runs (32), so any loop over a
   * run needs that run's own count.
   */
  public static final int bd_face_mouth_00 = 2131624055;

  public static final int bd_face_mouth_01 = 2131624056;

  public static final int bd_face_mouth_02 = 2131624057;

  public static final int bd_face_mouth_03 = 2131624058;

  public static final int bd_face_mouth_04 = 2131624059;

  public static final int bd_face_mouth_05 = 2131624060;

  public static final int bd_face_mouth_06 = 2131624061;

  public static final int bd_face_mouth_07 = 2131624062;

  public static final int bd_face_mouth_08 = 2131624063;

  public static final int bd_face_mouth_09 = 2131624064;

  public static final int bd_face_mouth_10 = 2131624065;

  public static final int bd_face_mouth_11 = 2131624066;

  public static final int bd_face_mouth_12 = 2131624067;

  public static final int bd_face_mouth_13 = 2131624068;

  public static final int bd_face_mouth_14 = 2131624069;

  public static final int bd_face_mouth_15 = 2131624070;

  public static final int bd_face_mouth_16 = 2131624071;

  public static final int bd_face_mouth_17 = 2131624072;

  public static final int bd_face_mouth_18 = 2131624073;

  public static final int bd_face_mouth_19 = 2131624074;

  public static final int bd_face_mouth_20 = 2131624075;

  public static final int bd_face_mouth_21 = 2131624076;

  public static final int bd_face_mouth_22 = 2131624077;

  public static final int bd_face_mouth_23 = 2131624078;

  /**
   * The bd_face_right_ run has 32 entries on 2131624079 to 2131624110; for example
   * bd_face_right_31 = 2131624079 + 31 = 2131624110.
   */
  public static final int bd_face_right_00 = 2131624079;

  public static final int bd_face_right_01 = 2131624080;

  public static final int bd_face_right_02 = 2131624081;

  public static final int bd_face_right_03 = 2131624082;

  public static final int bd_face_right_04 = 2131624083;

  public static final int bd_face_right_05 = 2131624084;

  public static final int bd_face_right_06 = 2131624085;

  public static final int bd_face_right_07 = 2131624086;

  public static final int bd_face_right_08 = 2131624087;

  public static final int bd_face_right_09 = 2131624088;

  public static final int bd_face_right_10 = 2131624089;

  public static final int bd_face_right_11 = 2131624090;

  public static final int bd_face_right_12 = 2131624091;

  public static final int bd_face_right_13 = 2131624092;

  public static final int bd_face_right_14 = 2131624093;

  public static final int bd_face_right_15 = 2131624094;

  public static final int bd_face_right_16 = 2131624095;

  public static final int bd_face_right_17 = 2131624096;

  public static final int bd_face_right_18 = 2131624097;

  public static final int bd_face_right_19 = 2131624098;

  public static final int bd_face_right_20 = 2131624099;

  public static final int bd_face_right_21 = 2131624100;

  public static final int bd_face_right_22 = 2131624101;

  public static final int bd_face_right_23 = 2131624102;

  public static final int bd_face_right_24 = 2131624103;

  public static final int bd_face_right_25 = 2131624104;

  public static final int bd_face_right_26 = 2131624105;

  public static final int bd_face_right_27 = 2131624106;

  public static final int bd_face_right_28 = 2131624107;

  public static final int bd_face_right_29 = 2131624108;

  public static final int bd_face_right_30 = 2131624109;

  public static final int bd_face_right_31 = 2131624110;

  /**
   * The bd_face_up_ run is the last of the four 32-entry runs, on 2131624111 to 2131624142; for
   * example bd_face_up_20 = 2131624111 + 20 = 2131624131.
   */
  public static final int bd_face_up_00 = 2131624111;

  public static final int bd_face_up_01 = 2131624112;

  public static final int bd_face_up_02 = 2131624113;

  public static final int bd_face_up_03 = 2131624114;

  public static final int bd_face_up_04 = 2131624115;

  public static final int bd_face_up_05 = 2131624116;

  public static final int bd_face_up_06 = 2131624117;

  public static final int bd_face_up_07 = 2131624118;

  public static final int bd_face_up_08 = 2131624119;

  public static final int bd_face_up_09 = 2131624120;

  public static final int bd_face_up_10 = 2131624121;

  public static final int bd_face_up_11 = 2131624122;

  public static final int bd_face_up_12 = 2131624123;

  public static final int bd_face_up_13 = 2131624124;

  public static final int bd_face_up_14 = 2131624125;

  public static final int bd_face_up_15 = 2131624126;

  public static final int bd_face_up_16 = 2131624127;

  public static final int bd_face_up_17 = 2131624128;

  public static final int bd_face_up_18 = 2131624129;

  public static final int bd_face_up_19 = 2131624130;

  public static final int bd_face_up_20 = 2131624131;

  public static final int bd_face_up_21 = 2131624132;

  public static final int bd_face_up_22 = 2131624133;

  public static final int bd_face_up_23 = 2131624134;

  public static final int bd_face_up_24 = 2131624135;

  public static final int bd_face_up_25 = 2131624136;

  public static final int bd_face_up_26 = 2131624137;

  public static final int bd_face_up_27 = 2131624138;

  public static final int bd_face_up_28 = 2131624139;

  public static final int bd_face_up_29 = 2131624140;

  public static final int bd_face_up_30 = 2131624141;

  /**
   * This is the highest value in the class. The run sizes 32 + 20 + 2 + 33 + 32 + 24 + 32 + 32 =
   * 207 equal 2131624142 − 2131623936 + 1, which confirms there is no gap anywhere in the
   * sequence.
   */
  public static final int bd_face_up_31 = 2131624142;

  /**
   * The empty private constructor makes outside instantiation a compile error. All content is
   * static, so an instance would carry nothing anyway.
   */
  private R$mipmap() {}
}
