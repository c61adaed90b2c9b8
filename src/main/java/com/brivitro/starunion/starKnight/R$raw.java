/*
 * Maps each raw resource name to an integer ID, 23 in all, numbered consecutively from 0x7f100000
 * to 0x7f100016 in alphabetical order of the names.
 */
package com.brivitro.starunion.starKnight;

public final class R$raw {
  public static final int bd_face_detect_face_in = 0x7f100000;

  public static final int bd_face_face_good = 0x7f100001;

  public static final int bd_face_liveness_eye = 0x7f100002;

  public static final int bd_face_liveness_head_down = 0x7f100003;

  public static final int bd_face_liveness_head_left = 0x7f100004;

  public static final int bd_face_liveness_head_right = 0x7f100005;

  public static final int bd_face_liveness_head_up = 0x7f100006;

  public static final int bd_face_liveness_mouth = 0x7f100007;

  /**
   * IDs continue without a gap past the bd_face entries: beep follows bd_face_liveness_mouth and
   * takes 0x7f100008.
   */
  public static final int beep = 0x7f100008;

  public static final int busy = 0x7f100009;

  public static final int call_failed = 0x7f10000a;

  public static final int call_hint = 0x7f10000b;

  public static final int callwait = 0x7f10000c;

  public static final int heart = 0x7f10000d;

  public static final int hook_hint = 0x7f10000e;

  public static final int like = 0x7f10000f;

  public static final int picture_music = 0x7f100010;

  public static final int ring = 0x7f100011;

  public static final int ringback = 0x7f100012;

  public static final int smile = 0x7f100013;

  public static final int star = 0x7f100014;

  public static final int term = 0x7f100015;

  public static final int zxing_beep = 0x7f100016;

  /**
   * The private constructor keeps the class a pure holder of static constants.
   */
  private R$raw() {}
}
