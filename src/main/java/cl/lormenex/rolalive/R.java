package cl.lormenex.rolalive;

/** Application-level resources (recursos de la app), como los iconos */
public final class R {
  private R() {}

  public static final class color {
    public static int bg = 2131099681;
    public static int black = 2131099682;
    public static int gold = 2131099750;
    public static int live = 2131099753;
    public static int muted = 2131100408;
    public static int ok = 2131100412;
    public static int rola_red = 2131100423;
    public static int rola_red_dark = 2131100424;
    public static int scrim = 2131100425;
    public static int surface = 2131100430;
    public static int surface2 = 2131100431;
    public static int txt = 2131100440;
    public static int white = 2131100441;

    private color() {}
  }

  public static final class drawable {
    public static int bg_video_demo = 2131230842;
    public static int btn_dark = 2131230847;
    public static int btn_red = 2131230852;
    public static int circle_control = 2131230853;
    public static int dot_gray = 2131230859;
    public static int dot_red = 2131230860;
    public static int dot_white = 2131230861;
    public static int ic_launcher_background = 2131230954;
    public static int ic_launcher_foreground = 2131230955;
    public static int ic_mas = 2131230959;
    public static int ic_pip = 2131230964;
    public static int ic_play = 2131230965;
    public static int ic_vol_off = 2131230967;
    public static int ic_vol_on = 2131230968;
    public static int input_bg = 2131230970;
    public static int pill_dark = 2131231043;
    public static int pill_live = 2131231044;

    private drawable() {}
  }

  public static final class id {
    public static int badgeDemo = 2131361881;
    public static int botar = 2131361888;
    public static int btnBack = 2131361894;
    public static int btnCam = 2131361895;
    public static int btnCancel = 2131361896;
    public static int btnEye = 2131361897;
    public static int btnIngresar = 2131361898;
    public static int btnLive = 2131361899;
    public static int btnMenu = 2131361900;
    public static int btnMic = 2131361901;
    public static int btnPausa = 2131361902;
    public static int btnPip = 2131361903;
    public static int btnPreview = 2131361904;
    public static int btnVerVivo = 2131361905;
    public static int cbRecordar = 2131361912;
    public static int demoOverlay = 2131361953;
    public static int etEmail = 2131361992;
    public static int etPass = 2131361993;
    public static int lista_avisos = 2131362109;
    public static int liveDot = 2131362110;
    public static int liveInfo = 2131362111;
    public static int liveLabel = 2131362112;
    public static int livePill = 2131362113;
    public static int marcar_todos = 2131362115;
    public static int offlineInfo = 2131362196;
    public static int pausaOverlay = 2131362226;
    public static int playerView = 2131362230;
    public static int preview = 2131362235;
    public static int seleccionar = 2131362269;
    public static int sin_avisos = 2131362280;
    public static int topBar = 2131362352;
    public static int tvEstado = 2131362366;
    public static int tvKbps = 2131362367;
    public static int tvLive = 2131362368;
    public static int tvSandboxNote = 2131362369;
    public static int tvTimer = 2131362370;
    public static int tvVer = 2131362371;
    public static int tvVersion = 2131362372;
    public static int volver = 2131362388;

    private id() {}
  }

  public static final class layout {
    public static int activity_avisos = 2131558428;
    public static int activity_camera = 2131558429;
    public static int activity_home = 2131558430;
    public static int activity_login = 2131558431;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;
    public static int ic_launcher_round = 2131689473;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131886108;

    private string() {}
  }

  public static final class style {
    public static int Theme_RolaLive = 2131952281;

    private style() {}
  }
}
