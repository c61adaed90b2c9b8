/*
 * Declares integer IDs for nine XML resources, numbered consecutively from 0x7f140000 to
 * 0x7f140008 in name order.
 */
package com.brivitro.starunion.starKnight;

public final class R$xml {
  public static final int file_paths = 0x7f140000;

  public static final int flutter_share_file_paths = 0x7f140001;

  public static final int fluwx_file_provider_paths = 0x7f140002;

  public static final int network_security_config = 0x7f140003;

  /**
   * Five standalone_badge entries occupy 0x04 to 0x08, with the base name first.
   */
  public static final int standalone_badge = 0x7f140004;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140005;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140006;

  public static final int standalone_badge_gravity_top_start = 0x7f140007;

  public static final int standalone_badge_offset = 0x7f140008;

  private R$xml() {}
}
