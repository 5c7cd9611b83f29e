package at.privatra.sdk.core.network;

public final class R {

  public static final class color {
    public static final int blue_code_black = 0x7f060026;
    public static final int blue_code_blue = 0x7f060027;
    public static final int blue_code_blue_20 = 0x7f060028;
    public static final int blue_code_blue_light = 0x7f060029;
    public static final int blue_code_blue_mid = 0x7f06002a;
    public static final int blue_code_blue_mid_select = 0x7f06002b;
    public static final int blue_code_green = 0x7f06002c;
    public static final int blue_code_grey = 0x7f06002d;
    public static final int blue_code_grey_background = 0x7f06002e;
    public static final int blue_code_grey_mid = 0x7f06002f;
    public static final int blue_code_overlay = 0x7f060032;
    public static final int blue_code_red = 0x7f060033;
    public static final int blue_code_red_light = 0x7f060034;
    public static final int blue_code_tab_unselected = 0x7f060037;
    public static final int blue_code_white = 0x7f06003a;
    public static final int blue_code_white_transparent = 0x7f06003b;
    public static final int blue_code_white_transparent_50 = 0x7f06003c;
  }

}
