/*
 * Holds eight named int constants, 2131755008 to 2131755015, one apart in name order; six names
 * reappear in R$string with different values.
 */
package com.pelbera.flutter.face_collect;

public final class R$raw {
  public static final int bd_face_detect_face_in = 2131755008;

  public static final int bd_face_face_good = 2131755009;

  public static final int bd_face_liveness_eye = 2131755010;

  public static final int bd_face_liveness_head_down = 2131755011;

  public static final int bd_face_liveness_head_left = 2131755012;

  public static final int bd_face_liveness_head_right = 2131755013;

  public static final int bd_face_liveness_head_up = 2131755014;

  public static final int bd_face_liveness_mouth = 2131755015;

  private R$raw() {}
}
