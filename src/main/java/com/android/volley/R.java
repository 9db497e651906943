package com.android.volley;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int photo_preview_size = 2131165414;
    public static final int photo_crop_stroke_width = 2131165412;
    public static final int photo_crop_width = 2131165413;
  }

  public static final class color {
    private color() {}

    public static final int solid_black = 2131099843;
    public static final int photo_crop_dim_color = 2131099820;
    public static final int photo_crop_highlight_color = 2131099821;
  }

  public static final class string {
    private string() {}

    public static final int auth_failed = 2131689649;
    public static final int generic_server_timeout = 2131689702;
    public static final int generic_error = 2131689700;
    public static final int no_internet = 2131689715;
    public static final int parsing_failed = 2131689720;
    public static final int no_network_connection = 2131689716;
    public static final int generic_server_down = 2131689701;
  }
}
