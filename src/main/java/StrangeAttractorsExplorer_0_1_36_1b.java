/*
 * Renders strange attractors in a Processing window by iterating one of twenty two-dimensional
 * maps and plotting how often each pixel is hit. The controls built in setup, together with keys
 * and mouse drags, only change shared fields: the formula index, the seed (x, y), the twelve q
 * coefficients, zoom, pan and the colour factors. After changing them, each handler sets doRender
 * and calls loop. draw then runs renderSetup, which clears the buffers and calls unfilteredRender.
 * That loop calls formulas for each step, then imageControl to map the orbit point (a, b) to a
 * pixel and colorPixels to brighten that pixel in tmpPixels, and at the end it copies tmpPixels to
 * the screen. The sketch starts paused on a help screen that ENTER leaves, and saveit and loadit
 * keep one snapshot of the view in the t-prefixed fields.
 */
import controlP5.Button;
import controlP5.ControlEvent;
import controlP5.ControlP5;

import com.jogamp.newt.event.KeyEvent;
import java.io.PrintWriter;

import processing.core.PApplet;
import processing.core.PFont;

public class StrangeAttractorsExplorer_0_1_36_1b extends PApplet {

  PrintWriter output;
  ControlP5 controlP5; 
  /**
   * Grey level passed to background at each render; 0 is black.
   */
  int bkgColor = 0;
  Button button;

  //Fundamental Variables
  int rWidth = 800;
  /**
   * Size of the image region. rWidth equals the window width, so index y*rWidth + x addresses the
   * top 600 rows of the 800 by 800 pixels array, and the 200 rows below are left to the control
   * panel.
   */
  int rHeight = 600;
  /**
   * Per-channel multipliers used in colorPixels: a pixel's red is exposure*rAdjust*cs, and green
   * and blue work the same way, so a larger factor makes that channel saturate after fewer hits.
   */
  float rAdjust = 2.0f;
  float gAdjust = 3.5f;
  float bAdjust = 5.0f;
  /**
   * Snapshot copies written by saveit and restored by loadit; until the first save they hold these
   * starting values.
   */
  float trAdjust = rAdjust;
  float tgAdjust = gAdjust;
  float tbAdjust = bAdjust;
  /**
   * Upper bound of the iteration counter n for the current render. unfilteredRender and pauseMode
   * set it back to 50000 afterwards, so a larger count chosen by an F key or by render lasts for
   * one render only.
   */
  int maxiterations = 50000;
  /**
   * Iteration counter, reset to 0 by clearScreen; setting it to maxiterations from outside ends
   * the render loop at its next check.
   */
  int n = 0;
  int tmpn = 0;
  /**
   * Iteration count used by F8 and by render; the iterations slider and the 'f' and 'F' keys
   * change it.
   */
  int f8max = 1000000;
  /**
   * Hit count per image pixel. clearScreen seeds it with a base value, and it rises by one each
   * time an orbit point lands on that pixel.
   */
  int[] exposure = new int[rWidth*rHeight];
  /**
   * Brightness and ratio: clearScreen seeds every exposure entry with round(cp*cr*1000), e.g.
   * 1*0.1*1000 = 100, so a pixel's first hit already counts as 101.
   */
  int cp = 1;
  float cr = .1f;
  /**
   * Scale applied to the exposure in every channel by colorPixels.
   */
  float cs = 30.0f;
  int tcp = 1;
  float tcr = .1f;
  float tcs = 30.0f;
  int[] pixel = new int[rWidth*rHeight];
  int pMax2 = 0;
  int pMax1 = 0;
  int c = 0;
  /**
   * True while unfilteredRender is iterating; draw and renderImage do not start a new render while
   * it is set.
   */
  boolean formuloop = false;
  String form0Str = "";
  String form1Str = "";
  String form2Str = "";

  String form3Str = "Mix1";
  String form4Str = "Mix2";
  String form5Str = "Mix3";
  String form6Str = "Mix4";
  String form7Str = "Quadratic Map";
  String form8Str = "mix5";
  String form9Str = "Mix6";
  String[] formulaStr = new String[10];
  /**
   * Index from 0 to 19 read by formulas; presets, digit keys and bangs set it.
   */
  int formula = 1;
  int tformula = 1;
  /**
   * Seed point. renderSetup starts the orbit (a, b) here, and most formulas also add it as a
   * constant offset on each step, so shifting x or y reshapes the attractor.
   */
  double  x = -.7329643964767456;
  double  y = .11456894874572754;
  double  tx = -.034797318279743195;
  double  ty = -.9019007682800293;
  /**
   * Current orbit point, replaced by each formula call.
   */
  double  a;
  double  b;
  /**
   * Coefficients of the quadratic forms used by most formulas; randomEffect fills them from [-1.3,
   * 1.3).
   */
  double  q[] = new double[12];
  double  tq[] = new double[12];
  /**
   * Number of early iterations that are not plotted, so the transient before the orbit settles is
   * not drawn.
   */
  int start = 1000;
  /**
   * Scale from orbit units to pixels: imageControl maps a to (a + 1)*zoomX*100 + panX.
   */
  float zoomX = 3.0f;
  float zoomY = 17.0f;
  float tzoomX = 5.0f;
  float tzoomY = 5.0f;
  /**
   * Pixel offsets added after scaling; mouse dragging and randomEffect set them.
   */
  int panX = 667;
  int panY = -1429;
  int tpanX = -245;
  int tpanY = -26;
  /**
   * Offset between the cursor and the pan at mouse press, kept so that dragging moves the image
   * with the cursor.
   */
  int xDif = 0;
  int yDif = 0;
  float ap, bp; //screen positions
  double ax, by;
  int newXmin = 0;//used in random functions
  int newYmin = 0;
  int newXmax = 1;
  int newYmax = 1;
  float deg = 0.0f;
  /**
   * The ...2 fields hold the previous value and the ...1 fields the running minimum or maximum.
   * imageControl updates them, and nothing resets them between renders.
   */
  double aMin2 = 4.0f;//bounds of the plotted points
  double aMin1 = 0.0f;
  double aMax2 = -4.0f;
  double aMax1 = 0.0f;
  double bMin2 = 4.0f;
  double bMin1 = 0.0f;
  double bMax2 = -4.0f;
  double bMax1 = 0.0f;
  int xint = 0;
  int yint = 0;
  float depth0 = 1.0f;//step sizes for keyboard adjustments
  float depth1 = .1f;
  float depth2 = .01f;
  float depth3 = .001f;
  int uiDepth = 0;//selects which depth step is applied
  boolean doRender = false;
  int pixmin = 100;//minimum plotted pixels for a random attractor to be kept
  int pixelPlots = 0;
  boolean randomSearch = false;//random search active
  PFont font;
  /**
   * Counter appended to saved file names; it starts at 0 on each run.
   */
  int clicks = 0;
  /**
   * When true, takePicture also steps y down and renders again.
   */
  boolean movieMode = false;
  /**
   * With filtered set, renderSetup keeps the current image instead of clearing it and iterating
   * again.
   */
  boolean filtered = false;
  boolean inv = false;
  boolean nz = false;
  boolean paused = true;
  boolean l = false;
  int[] tmpPixels = new int[rWidth*rHeight];//on screen during render
  int[] savePixels = new int[rWidth*rHeight];//saved
  //Screen Start, and Initial Setting
  public void settings() {
    // The window is 800 by 800 with the P2D renderer; the bottom 200 rows hold the controls.
    size(800, 800, P2D);
  }
  /**
   * Builds the control panel, loads the font, opens the text output and stops the draw loop.
   * Processing then runs draw once, and because paused starts true, that call shows the help
   * screen.
   */
  public void setup() {
    frameRate(80);
    controlP5 = new ControlP5(this);
    // Slider ids 1 to 7 are the values controlEvent switches on to copy slider values into the
    // colour, brightness and iteration fields.
    controlP5.addSlider("RED", 0, 5, rAdjust, 10, height-190, 200, 14).setId(1);
    controlP5.addSlider("GREEN", 0, 5, gAdjust, 10, height-170, 200, 14).setId(2);
    controlP5.addSlider("BLUE", 0, 5, bAdjust, 10, height-150, 200, 14).setId(3);

    controlP5.addSlider("Bright", 1, 5, cp, 10, height-125, 200, 14).setId(4);
    controlP5.addSlider("Ratio", 0, 1, cr, 10, height-105, 200, 14).setId(5);
    controlP5.addSlider("Speed", 0, 30, cs, 10, height-85, 200, 14).setId(6);  
    controlP5.addSlider("iterations", 0, 100000000, f8max, 10, height-60, 200, 14).setId(7);  

    // ControlP5 calls the sketch method named like each button and passes the button's value, here
    // 1, so zoomIn(1) adds 0.05 to both zoom factors.
    controlP5.addButton("zoomIn", 1, 10, height-20, 40, 14);
    controlP5.addButton("zoomOut", 1, 60, height-20, 40, 14);

    // Step buttons for the seed: xp and yp add, xm and ym subtract, and the digits 5 to 2 give
    // steps of 1E-5 to 1E-2, matching the labels renderSetup draws beside them.
    controlP5.addButton("xp5", 1, 300, height-190, 20, 14);
    controlP5.addButton("xp4", 1, 300, height-170, 20, 14);
    controlP5.addButton("xp3", 1, 300, height-150, 20, 14);
    controlP5.addButton("xp2", 1, 300, height-130, 20, 14);
    controlP5.addButton("xm5", 1, 340, height-190, 20, 14);
    controlP5.addButton("xm4", 1, 340, height-170, 20, 14);
    controlP5.addButton("xm3", 1, 340, height-150, 20, 14);
    controlP5.addButton("xm2", 1, 340, height-130, 20, 14);
    controlP5.addButton("yp5", 1, 380, height-190, 20, 14);
    controlP5.addButton("yp4", 1, 380, height-170, 20, 14);
    controlP5.addButton("yp3", 1, 380, height-150, 20, 14);
    controlP5.addButton("yp2", 1, 380, height-130, 20, 14);
    controlP5.addButton("ym5", 1, 420, height-190, 20, 14);
    controlP5.addButton("ym4", 1, 420, height-170, 20, 14);
    controlP5.addButton("ym3", 1, 420, height-150, 20, 14);
    controlP5.addButton("ym2", 1, 420, height-130, 20, 14);
    // Each bang calls the method of the same name: render, saveit, textit, randomize, colorize and
    // loadit.
    controlP5.addBang("render", 460, height-190, 20, 20);
    controlP5.addBang("saveit", 560, height-190, 20, 20);
    controlP5.addBang("textit", 610, height-190, 20, 20);
    controlP5.addBang("randomize", 660, height-190, 20, 20);
    controlP5.addBang("colorize", 710, height-190, 20, 20);
    controlP5.addBang("loadit", 760, height-190, 20, 20);
    //choosing formulas
    controlP5.addBang("a", 300, height-40, 14, 14);
    controlP5.addBang("b", 320, height-40, 14, 14);
    controlP5.addBang("c", 340, height-40, 14, 14);
    controlP5.addBang("d", 360, height-40, 14, 14);
    controlP5.addBang("e", 380, height-40, 14, 14);
    controlP5.addBang("f", 400, height-40, 14, 14);
    controlP5.addBang("g", 420, height-40, 14, 14);
    controlP5.addBang("h", 440, height-40, 14, 14);
    controlP5.addBang("i", 460, height-40, 14, 14);
    controlP5.addBang("j", 480, height-40, 14, 14);
    controlP5.addBang("k", 500, height-40, 14, 14);
    controlP5.addBang("l", 520, height-40, 14, 14);
    controlP5.addBang("m", 540, height-40, 14, 14);
    controlP5.addBang("n", 560, height-40, 14, 14);
    controlP5.addBang("o", 580, height-40, 14, 14);
    controlP5.addBang("p", 600, height-40, 14, 14);
    controlP5.addBang("q", 620, height-40, 14, 14);
    controlP5.addBang("r", 640, height-40, 14, 14);
    controlP5.addBang("s", 660, height-40, 14, 14);
    controlP5.addBang("t", 680, height-40, 14, 14);

    // Loads the pixels array so later code can write into it directly.
    loadPixels();
    // The channel range is fixed here at the initial maxiterations of 50000 and is not changed
    // later, so color and fill values are read against 50000 even when a render uses a different
    // count.
    colorMode(RGB, maxiterations);
    // loadFont needs mono.vlw in the sketch's data folder.
    font = loadFont("mono.vlw");
    textFont(font, 16);
    // Text appended by textit and the 't' key goes here, flushed per entry and closed on ESC.
    output = createWriter("positions.txt"); 
    //formula names
    formulaStr[0] = form0Str;//set at the top
    formulaStr[1] = form1Str;
    formulaStr[2] = form2Str;
    formulaStr[3] = form3Str;
    formulaStr[4] = form4Str;
    formulaStr[5] = form5Str;
    formulaStr[6] = form6Str;
    formulaStr[7] = form7Str;
    formulaStr[8] = form8Str;
    formulaStr[9] = form9Str;
    // Stops continuous drawing; handlers call loop when they want a render.
    noLoop();
  }

  /**
   * Copies the moved slider's value into its field. The new value takes effect at the next render,
   * because this handler neither sets doRender nor calls loop; the casts truncate Bright and
   * iterations to whole numbers.
   */
  public void controlEvent(ControlEvent theEvent) {
    switch(theEvent.controller().id()) {
    case(1):
      rAdjust = theEvent.controller().value();
      break;
    case(2):
      gAdjust = theEvent.controller().value();
      break;
    case(3):
      bAdjust = theEvent.controller().value();
      break;
    case(4):
      cp = (int)theEvent.controller().value();
      break;
    case(5):
      cr = theEvent.controller().value();
      break;
    case(6):
      cs = theEvent.controller().value();
      break;
    case(7):
      f8max = (int)theEvent.controller().value();
      break;
    }
  }
  /**
   * These push field values back onto their sliders, so the sliders match values changed by keys,
   * colorize or loadit.
   */
  public void setRED() {
    controlP5.controller("RED").setValue(rAdjust);
  }
  public void setGREEN() {
    controlP5.controller("GREEN").setValue(gAdjust);
  }
  public void setBLUE() {
    controlP5.controller("BLUE").setValue(bAdjust);
  }
  public void setCp() {
    controlP5.controller("Bright").setValue(cp);
  }
  public void setCr() {
    controlP5.controller("Ratio").setValue(cr);
  }
  public void setCs() {
    controlP5.controller("Speed").setValue(cs);
  }

  /**
   * Preset for formula 0: sets the seed, zoom, pan and all twelve coefficients, then requests a
   * render. The digit key '0' applies the same values.
   */
  public void a() { 
    formula = 0;
    x = -.46273624897003174;
    y = -.14554286003112793;
    zoomX = 6.0f;
    zoomY = 6.0f;
    panX = -324;
    panY = -438;
    q[0] = 1.1847898960113525;
    q[1] = .600229024887085;
    q[2] = -.7925918102264404;
    q[3] = .7966270446777344;
    q[4] = -1.1773223876953125;
    q[5] = .04554152488708496;
    q[6] = .3414599895477295;
    q[7] = .8179702758789062;
    q[8] = -.13585174083709717;
    q[9] = .4737224578857422;
    q[10] = -.743082582950592;
    q[11] = 1.1736071109771729;
    doRender = true;
    loop();
  }
  /**
   * Formula 1 reads no q coefficients, so this preset leaves q unchanged. It also restores
   * brightness, ratio and colour factors to their starting values.
   */
  public void b() { 
    formula = 1;
    x = -.7329643964767456;
    y = .11456894874572754;
    zoomX = 3.0f;
    zoomY = 17.0f;
    panX = 667;
    panY = -1429;
    cp = 1;
    cr = .1f;
    rAdjust = 2.0f;
    gAdjust = 3.5f;
    bAdjust = 5.0f;
    doRender = true;
    loop();
  }

  /**
   * Formula 2 ignores q, so only the seed, zoom and pan are set.
   */
  public void c() { 
    formula = 2;
    x = -.1680699586868286;
    y = -.40083277225494385;
    zoomX = 5.0f;
    zoomY = 6.0f;
    panX = -55;
    panY = -250;
    doRender = true;
    loop();
  }

  public void d() { 
    formula = 3;
    x = -.1935267448425293;
    y = .7595670223236084;
    zoomX = 2.8f;
    zoomY = 5.0f;
    panX = 17;
    panY = -874;
    q[0] = -.6765131950378418;
    q[1] = -.47154468297958374;
    q[2] = .9755032062530518;
    q[3] = .16589248180389404;
    q[4] = -.013180851936340332;
    q[5] = .3182138204574585;
    q[6] = .7658729553222656;
    q[7] = -.5066108107566833;
    q[8] = -.00588679313659668;
    q[9] = 1.0687499046325684;
    q[10] = -.48554670810699463;
    q[11] = -.3053721785545349;
    doRender = true;
    loop();
  }
  public void e() { 
    formula = 4;
    x = -.7581384778022766;
    y = .5144875645637512;
    zoomX = 1.5009999f;
    zoomY = .70099974f;
    panX = 293;
    panY = 182;
    q[0] = -.912002444267273;
    q[1] = .5321464538574219;
    q[2] = .9245169162750244;
    q[3] = 1.2925665378570557;
    q[4] = 1.0534887313842773;
    q[5] = -.00188446044921875;
    q[6] = -.6685529351234436;
    q[7] = .773413896560669;
    q[8] = -.5743433833122253;
    q[9] = .06709063053131104;
    q[10] = -.6344560980796814;
    q[11] = .9780416488647461;
    doRender = true;
    loop();
  }
  public void f() { 
    formula = 5;
    x = .5355950593948364;
    y = .5715161561965942;
    zoomX = 1.0f;
    zoomY = 1.0f;
    panX = 115;
    panY = -26;
    q[0] = .9148082733154297;
    q[1] = -.08855712413787842;
    q[2] = 1.172844648361206;
    q[3] = -.09855329990386963;
    q[4] = -1.2496076822280884;
    q[5] = -.4183694124221802;
    q[6] = .1682826280593872;
    q[7] = .5452165603637695;
    q[8] = 1.0598974227905273;
    q[9] = .151159405708313;
    q[10] = 1.2472710609436035;
    q[11] = .5918664932250977;
    doRender = true;
    loop();
  }
  public void g() { 
    formula = 6;
    x = -1.3833258152008057;
    y = 2.287524461746216;
    zoomX = 2.0f;
    zoomY = 2.0f;
    panX = 436;
    panY = -212;
    q[0] = -.3042600750923157;
    q[1] = .422282338142395;
    q[2] = .12080681324005127;
    q[3] = .6080996990203857;
    q[4] = .8063523769378662;
    q[5] = -.14808213710784912;
    q[6] = -1.113410472869873;
    q[7] = -1.079929232597351;
    q[8] = .08457362651824951;
    q[9] = -.19944143295288086;
    q[10] = .10375809669494629;
    q[11] = .32314252853393555;
    doRender = true;
    loop();
  }
  public void h() { 
    formula = 7; 
    x = -.6678696870803833;
    y = .4900132715702057;
    zoomX = 3.0f;
    zoomY = 2.0f;
    panX = -20;
    panY = 105;
    q[0] = .6508433818817139;
    q[1] = .4728109836578369;
    q[2] = -.5305953025817871;
    q[3] = -.371944785118103;
    q[4] = .8936071395874023;
    q[5] = -.2575465440750122;
    q[6] = .18571889400482178;
    q[7] = -.794481098651886;
    q[8] = -.6367465853691101;
    q[9] = .7736339569091797;
    q[10] = -.41936713457107544;
    q[11] = 1.0354952812194824;
    doRender = true;
    loop();
  }
  /**
   * Formula 8 ignores q, so the coefficients are left as they are.
   */
  public void i() { 
    formula = 8; 
    x = .055315613746643066;
    y = -1.055532455444336;
    zoomX = 9.0f;
    zoomY = 4.0f;
    panX = -573;
    panY = 99;
    doRender = true;
    loop();
  }
  public void j() { 
    formula = 9;
    x = -1.036698341369629;
    y = .8025305271148682;
    zoomX = 1.4f;
    zoomY = 1.4f;
    panX = 226;
    panY = 45;
    q[0] = .11455190181732178;
    q[1] = -.3295428156852722;
    q[2] = .16155123710632324;
    q[3] = -1.078062891960144;
    q[4] = -.3038782477378845;
    q[5] = 1.2627532482147217;
    q[6] = -.39353466033935547;
    q[7] = 1.078559160232544;
    q[8] = -.6477553844451904;
    q[9] = -.7048033475875854;
    q[10] = 1.2845568656921387;
    q[11] = 1.128981351852417;
    doRender = true;
    loop();
  }
  public void k() { 
    formula = 10;
    x = -.9341530203819275;
    y = -.2032673954963684;
    zoomX = 5.0f;
    zoomY = 6.0f;
    panX = 90;
    panY = -630;
    q[0] = -.9926089644432068;
    q[1] = -.5472102761268616;
    q[2] = .3059060573577881;
    q[3] = 1.0431835651397705;
    q[4] = -.7122176885604858;
    q[5] = 1.1283297538757324;
    q[6] = 1.1632227897644043;
    q[7] = -.5117467641830444;
    q[8] = -.43651121854782104;
    q[9] = -.6840062737464905;
    q[10] = -1.1042319536209106;
    q[11] = .6572109460830688;
    doRender = true;
    loop();
  }
  public void l() {
    formula = 11;
    x = -.5449017882347107;
    y = 1.087882399559021;
    zoomX = 2.1f;
    zoomY = 2.0f;
    panX = 277;
    panY = -4;
    q[0] = -.7373016476631165;
    q[1] = .5748401880264282;
    q[2] = .5075962543487549;
    q[3] = -.7282898426055908;
    q[4] = -.5264156460762024;
    q[5] = .47810351848602295;
    q[6] = .7893557548522949;
    q[7] = -1.1165871620178223;
    q[8] = .6503304243087769;
    q[9] = -.1732703447341919;
    q[10] = .19225537776947021;
    q[11] = -.9006333351135254;
    doRender = true;
    loop();
  }
  public void m() { 
    formula = 12;
    x = .08944811671972275;
    y = 1.3355686664581299;
    zoomX = 3.0f;
    zoomY = 3.0f;
    panX = -504;
    panY = -744;
    q[0] = .47535979747772217;
    q[1] = -.04021751880645752;
    q[2] = 1.2105586528778076;
    q[3] = .799447774887085;
    q[4] = .22779572010040283;
    q[5] = .5963841676712036;
    q[6] = .854644775390625;
    q[7] = .20276141166687012;
    q[8] = -1.089695692062378;
    q[9] = .8404359817504883;
    q[10] = .16530704498291016;
    q[11] = .34286272525787354;
    doRender = true;
    loop();
  }

  public void n() { 
    formula = 13;
    x = .6218249797821045;
    y = .6332666873931885;
    zoomX = 4.0f;
    zoomY = 4.0f;
    panX = -131;
    panY = -304;
    q[0] = .6461918354034424;
    q[1] = .4135735034942627;
    q[2] = -.22924864292144775;
    q[3] = -.2485865354537964;
    q[4] = -.36534571647644043;
    q[5] = -.17429399490356445;
    q[6] = -1.0995502471923828;
    q[7] = 1.0417520999908447;
    q[8] = .6160154342651367;
    q[9] = -1.097052812576294;
    q[10] = -1.0271979570388794;
    q[11] = 1.0434322357177734;
    doRender = true;
    loop();
  }
  public void o() { 
    formula = 14;
    x = -.7311643362045288;
    y = .5238673686981201;
    zoomX = 1.0f;
    zoomY = 1.0f;
    panX = 429;
    panY = 233;
    q[0] = -.1212087869644165;
    q[1] = .7707371711730957;
    q[2] = .510238766670227;
    q[3] = .8856947422027588;
    q[4] = -1.281248688697815;
    q[5] = .04262888431549072;
    q[6] = .237451434135437;
    q[7] = -.5427690744400024;
    q[8] = -.9963938593864441;
    q[9] = .32994544506073;
    q[10] = .3878825902938843;
    q[11] = 1.0342600345611572;
    doRender = true;
    loop();
  }
  public void p() { 
    formula = 15;
    x = .3534485101699829;
    y = -.9122706651687622;
    zoomX = 4.8f;
    zoomY = 3.5000005f;
    panX = -307;
    panY = 259;
    q[0] = -.21407830715179443;
    q[1] = .13765764236450195;
    q[2] = -1.0569671392440796;
    q[3] = -1.1303856372833252;
    q[4] = -.27519381046295166;
    q[5] = -.23975610733032227;
    q[6] = -1.1566894054412842;
    q[7] = -.7765153050422668;
    q[8] = 1.0621845722198486;
    q[9] = .7788212299346924;
    q[10] = -1.1163300275802612;
    q[11] = -.014154672622680664;
    doRender = true;
    loop();
  }
  /**
   * Formula 16 ignores q, so the coefficients are left as they are.
   */
  public void q() { 
    formula = 16;
    x = 1.0705149173736572;
    y = .043747901916503906;
    zoomX = 3.8000002f;
    zoomY = 2.8000002f;
    panX = -384;
    panY = 8;
    doRender = true;
    loop();
  }
  public void r() { 
    formula = 17;
    x = -.8722628355026245;
    y = .40411877632141113;
    zoomX = 3.8999991f;
    zoomY = 2.9f;
    panX = 349;
    panY = -108;
    q[0] = .1078803539276123;
    q[1] = .44294965267181396;
    q[2] = .2264876365661621;
    q[3] = -1.2232997417449951;
    q[4] = -.5357497334480286;
    q[5] = .2653849124908447;
    q[6] = .3065032958984375;
    q[7] = 1.2320847511291504;
    q[8] = -.5599462985992432;
    q[9] = 1.2224516868591309;
    q[10] = -.5939315557479858;
    q[11] = -.7656277418136597;
    doRender = true;
    loop();
  }
  public void s() { 
    formula = 18;
    x = .43734896183013916;
    y = -.42665979266166687;
    zoomX = 9.0f;
    zoomY = 9.0f;
    panX = 180;
    panY = -227;
    q[0] = -1.104759693145752;
    q[1] = .1859656572341919;
    q[2] = 1.1391279697418213;
    q[3] = .7978641986846924;
    q[4] = -.6082208752632141;
    q[5] = -.7749888300895691;
    q[6] = -.9892160296440125;
    q[7] = -.24247431755065918;
    q[8] = .9032697677612305;
    q[9] = -.2832367420196533;
    q[10] = -.4712325930595398;
    q[11] = .02294623851776123;
    doRender = true;
    loop();
  }
  /**
   * A zoom of 21 gives about 2100 pixels per orbit unit, so the large negative pans bring the
   * region of interest into view; e.g. a = 0.4 maps to 1.4*2100.2 - 2566, about column 374.
   */
  public void t() { 
    formula = 19;
    x = -.4369467496871948;
    y = -.1118088960647583;
    zoomX = 21.001999f;
    zoomY = 21.0f;
    panX = -2566;
    panY = -1916;
    q[0] = 1.1039512157440186;
    q[1] = -.820152759552002;
    q[2] = .2969621419906616;
    q[3] = .15494108200073242;
    q[4] = -1.1581251621246338;
    q[5] = -.41163063049316406;
    q[6] = .3905763626098633;
    q[7] = -.20394539833068848;
    q[8] = -.42427122592926025;
    q[9] = -.853087306022644;
    q[10] = .6648833751678467;
    q[11] = -.3822079300880432;
    doRender = true;
    loop();
  }

  /**
   * Clears the image, shows a notice and sets maxiterations to f8max for the next render. draw
   * then runs renderSetup, which clears again and iterates.
   */
  public void render() {
    clearScreen();
    fill(maxiterations);
    textFont(font, 10);
    text("RENDERING....", 350, 370);
    maxiterations=f8max;
    doRender = true;
    loop();
  }

  /**
   * Setting n to maxiterations makes the while loop in unfilteredRender end after its next pass.
   * The current count is kept in tmpn.
   */
  public void pauseit() {
    paused = true;
    formuloop = false;
    tmpn = n;
    n = maxiterations;
    // pauseMode repeats these resets, also sets maxiterations back to 50000 and draws the help
    // screen.
    pauseMode();
    loop();
  }

  /**
   * Copies the top 600 rows of the screen into savePixels and every view parameter into the
   * t-prefixed fields, so loadit can bring both back, then writes a numbered PNG.
   */
  public void saveit() {
    for (int i = 0; i < rWidth*rHeight; i++) {
      savePixels[i] = pixels[i];
    }
    tformula = formula;
    tx = x;
    ty = y;
    tzoomX = zoomX;
    tzoomY = zoomY;
    tcp = cp;
    tcr = cr;
    tcs = cs;
    trAdjust = rAdjust;
    tgAdjust = gAdjust;
    tbAdjust = bAdjust;
    tpanX = panX;
    tpanY = panY;
    for (int i = 0; i < 12; i++) {
      tq[i] = q[i];
    }
    takePicture();
  }

  /**
   * Writes the current parameters as Java assignments, in the same form as the preset methods,
   * followed by the depth steps. It then flushes so the block reaches the file at once.
   */
  public void textit() {
    output.println("formula = "+formula+";");
    output.println("//maxiterations = "+maxiterations+"; f8max = "+f8max+";");
    output.println("x = "+x+"; y = "+y+";");
    output.println("zoomX = "+zoomX+"; zoomY = "+zoomY+";");
    output.println("panX = "+panX+"; panY = "+panY+";");
    output.println("cp = "+cp+"; cr = "+cr+";");
    output.println("rAdjust =  "+rAdjust+"; gAdjust = "+gAdjust+"; bAdjust = "+bAdjust+";");
    output.println("q[0] = "+q[0]+"; q[1] = "+q[1]+"; q[2] = "+q[2]+";");
    output.println("q[3] = "+q[3]+"; q[4] = "+q[4]+"; q[5] = "+q[5]+";");
    output.println("q[6] = "+q[6]+"; q[7] = "+q[7]+"; q[8] = "+q[8]+";");
    output.println("q[9] = "+q[9]+"; q[10] = "+q[10]+"; q[11] = "+q[11]+";");
    output.println("cs = "+cs+"; ");
    output.println();
    output.println("//DEPTH: "+depth0+", "+depth1+", "+depth2+", "+depth3);
    output.flush();
  }

  /**
   * Clears the filter flags so renderSetup takes the unfiltered path. randomSearch keeps
   * randomControl retrying until enough pixels are plotted.
   */
  public void randomize() {
    filtered = false;
    inv = false;
    randomSearch = true;
    // randomEffect already renders synchronously through renderSetup; the doRender and loop below
    // make draw run renderSetup once more afterwards.
    randomEffect();
    doRender = true;
    loop();
  }

  /**
   * Picks random colour factors, moves the colour sliders to them and requests a render.
   */
  public void colorize() {
    randomColor();
    setRED();
    setGREEN();
    setBLUE();

    doRender = true;
    loop();
  }

  /**
   * Adds value*0.05 to both zoom factors; with the button value 1, a zoom of 3.0 becomes 3.05.
   */
  public void zoomIn(int value) {
    zoomX += value*.05f;
    zoomY += value*.05f;
    doRender = true; 
    loop();
  }

  /**
   * Subtracts value*0.05. At zoom 0 every point maps to the pan column, and below 0 the image is
   * mirrored.
   */
  public void zoomOut(int value) {
    zoomX -= value*.05f;
    zoomY -= value*.05f;
    doRender = true; 
    loop();
  }

  /**
   * Seed nudges: each adds or subtracts value times a fixed step to x or y and requests a render;
   * e.g. xp5 with value 1 moves x by 0.00001.
   */
  public void xp5(int value) {
    x += value*.00001f;
    doRender = true;
    loop();
  }
  public void xp4(int value) {
    x += value*.0001f;
    doRender = true;
    loop();
  }
  public void xp3(int value) {
    x += value*.001f;
    doRender = true;
    loop();
  }
  public void xp2(int value) {
    x += value*.01f;
    doRender = true;
    loop();
  }
  public void xm5(int value) {
    x -= value*.00001f;
    doRender = true;
    loop();
  }
  public void xm4(int value) {
    x -= value*.0001f;
    doRender = true;
    loop();  
  }

  public void xm3(int value) {
    x -= value*.001f;
    doRender = true;
    loop();  
  }

  public void xm2(int value) {
    x -= value*.01f;
    doRender = true;
    loop();  
  }

  public void yp5(int value) {
    y += value*.00001f;
    doRender = true;
    loop();
  }
  public void yp4(int value) {
    y += value*.0001f;
    doRender = true;
    loop();
  }
  public void yp3(int value) {
    y += value*.001f;
    doRender = true;
    loop();
  }
  public void yp2(int value) {
    y += value*.01f;
    doRender = true;
    loop();
  }
  public void ym5(int value) {
    y -= value*.00001f;
    doRender = true;
    loop();  
  }
  public void ym4(int value) {
    y -= value*.0001f;
    doRender = true;
    loop();  
  }

  public void ym3(int value) {
    y -= value*.001f;
    doRender = true;
    loop();  
  }

  public void ym2(int value) {
    y -= value*.01f;
    doRender = true;
    loop();  
  }

  /**
   * Called on each frame while looping. With paused true it only redraws the help screen;
   * otherwise it starts a render when one is requested and none is running, then draws the
   * controls over the result.
   */
  public void draw() {
    controlP5.setAutoDraw(false);//controls are drawn manually after rendering
    if (paused == true) {
      pauseMode();
    }
    if (doRender == true && paused == false && formuloop == false) {
      renderSetup();//renders after button controls
    }
    // Controls are drawn only when not paused, so the help screen shows none.
    if (paused == false) {
      controlP5.draw();//draw after settings have moved
    }
  }//draw

  /**
   * Prepares and runs one render: draws the panel labels, resets the counters and starts the orbit
   * at the seed. It then either clears and iterates or, when filtered, inverts the existing image.
   */
  public void renderSetup() {
    background(bkgColor);
    // The panel fill is maxiterations/9 on the 50000 scale set in setup, a dark grey with the
    // default count.
    fill(maxiterations/9);
    rect(0, height-200, width, 200);
    fill(maxiterations);
    textFont(font, 10);//for the info at the bottom
    text(f8max+" iterations", 10, height-30);
    text("1E-5", 270, height-180);
    text("1E-4", 270, height-160);
    text("1E-3", 270, height-140);
    text("1E-2", 270, height-120);
    text("+  x  -", 310, height-100);
    text("+  y  -", 390, height-100);
    text("Formulas", 300, height-45);
    // pixelPlots is reset here so that randomControl counts only this render's pixels.
    pMax2 = 0;
    pMax1 = 0;
    pixelPlots = 0;
    a = x;//start the orbit at (x, y)
    b = y;
    // With filtered true the pixels are not cleared, and only the invert filter runs on the
    // existing image.
    if (filtered == false) {
      clearScreen();
      renderImage();
    }
    if (inv == true && filtered == true) {
      invertFilter();
    }
  }//render

  /**
   * Starts the unfiltered or the filtered path unless a render is running; formuloop is set before
   * the call so that a nested request is ignored.
   */
  public void renderImage() {
    if (filtered == false && formuloop == false) {
      formuloop = true;
      unfilteredRender();
    }//if
    if (filtered == true && formuloop == false) {
      formuloop = true;
      renderFilters();
    }
  }

  /**
   * Runs the whole iteration synchronously within one call. formulas advances (a, b); after the
   * first start steps, imageControl maps the point to a pixel and colorPixels brightens it in
   * tmpPixels. The finished buffer is then copied to the screen in one go.
   */
  public void unfilteredRender() {
    // Stops further draw frames while iterating; the loop call at the end resumes them.
    noLoop();
    // n runs from its current value through maxiterations inclusive. From a cleared 0 with
    // maxiterations 50000 that is 50001 steps, of which 49000 (n = 1001 to 50000) are plotted.
    while (n <= maxiterations) {
      if (formuloop == true) {
        formulas();
        //skip the first points until the orbit settles on the attractor
        if (n > start && formuloop == true) {
          imageControl();  
          colorPixels();          
        }
      }//if formuloop
      n++;
    }//while 
    // Marks the render finished and consumed; maxiterations goes back to the default of 50000 for
    // the next render unless something sets it again.
    formuloop = false;
    doRender = false;
    maxiterations = 50000;
    // Shows the result. Only the top 600 rows are copied from tmpPixels, so the panel rows are
    // left alone.
    for (int i = 0; i < rWidth*rHeight; i++) {
      pixels[i] = tmpPixels[i];
    }
    updatePixels();

    // During a random search, randomControl checks this result and may start another attempt,
    // which renders inside this call.
    if (randomSearch == true) {
      randomControl();
    }
    if (formuloop == false) {
      loop();
    }
  }
  //quadratic polynomial in (a^2 - b^2, 2ab)
  public void formula00() {
    // a^2 - b^2 and 2ab are the real and imaginary parts of (a + bi)^2. Both feed one quadratic
    // form per coordinate, and then the seed is added. E.g. a = b = 1 gives u_v2 = 0 and u_v = 2,
    // so newA = q[0] + 2*(q[4] + 2*q[5]).
    double u2 = a * a;  
    double v2 = b * b; 
    double u_v = 2 * a * b;
    double u_v2 = u2 - v2;
    double newA = q[0] + u_v2*(q[1] + q[2]*u_v2 + q[3]*u_v) + u_v*(q[4] + q[5]*u_v);
    double newB = q[6] + u_v2*(q[7] + q[8]*u_v2 + q[9]*u_v) + u_v*(q[10] + q[11]*u_v);
    a = newA + x;
    b = newB + y;
  }
  /**
   * Uses no coefficients: a becomes a^2 - b^2 + 3a + x and b becomes 6ab^2 + y. E.g. from (1, 1)
   * the next point is (3 + x, 6 + y).
   */
  public void formula01() {
    double u2 = a * a; 
    double v2 = b * b; 
    double u_v = 2 * a * b * 3 * b;
    a = u2 - v2 + 3 * a + x;
    b = u_v + y;
  }

  /**
   * Uses no coefficients: a becomes a^2 - a - (b^2 - b) + x and b becomes 2ab + y. E.g. from (2,
   * 1): a = 4 - 2 - 0 + x = 2 + x and b = 4 + y.
   */
  public void formula02() {
    double u2 = a * a;  
    double v3 = b * b - b;      
    double u_v = 2 * a * b;
    a = u2 - a - v3 + x;
    b = u_v + y;
  }
  /**
   * The same quadratic form as the other q formulas, applied to a^2 - a and b^2 - b. At a = b = 0
   * both terms are 0, so the next point is (q[0] + x, q[6] + y).
   */
  public void formula03() {
    double U2, V2;
    U2 = a * a - a;
    V2 = b * b - b;
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }

  /**
   * The inputs are shifted by -1 and halved; e.g. a = 1 gives U2 = 0 and a = 0 gives -0.5.
   */
  public void formula04() {
    double U2, V2;
    U2 = (a - 1) * .5f;
    V2 = (b - 1) * .5f;
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * a*b*(a*b)/a equals a*b^2 when a is not zero, so U2V = a*b^2 + b. When a is exactly 0 the
   * division is 0/0 and gives NaN, which cos passes on. a and b then stay NaN for the rest of the
   * render, and because round turns NaN into 0, colorPixels, which needs xint > 0, plots nothing
   * more.
   */
  public void formula05() {
    double U2V = a * b * (a * b) / a + b; 
    double UV = (b - a) * (b - a); 
    double U2 = Math.cos(U2V);
    double V2 = Math.cos(UV);
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * V is computed from the already updated U, so these two lines must stay in this order. Both
   * values then pass through sin, which keeps them in [-1, 1] before the quadratic form.
   */
  public void formula06() {
    double U = a;
    double V = b;
    U = (U + V) * (a - b) - a;
    V = (V - U) * (U + b) - b;
    U = Math.sin(U);
    V = Math.sin(V);
    double newA = q[0] + U*(q[1] + q[2]*U + q[3]*V) + V*(q[4] + q[5]*V);
    double newB = q[6] + U*(q[7] + q[8]*U + q[9]*V) + V*(q[10] + q[11]*V);
    a = newA + x;
    b = newB + y;
  }

  //plain quadratic map without the (x, y) offset
  public void formula07() {
    // From (0, 0) one step lands on (q[0], q[6]); x and y only set the start point through
    // renderSetup.
    double newA = q[0] + a*(q[1] + q[2]*a + q[3]*b) + b*(q[4] + q[5]*b);
    double newB = q[6] + a*(q[7] + q[8]*a + q[9]*b) + b*(q[10] + q[11]*b);
    a = newA;
    b = newB;
  }

  /**
   * The sum and the difference of a and b are each multiplied by tan of themselves plus 1, scaled
   * by plus or minus 45 degrees in radians (about 0.785) and mapped through t*t - t. tan grows
   * without bound near odd multiples of pi/2, so points there leave the image.
   */
  public void formula08() {
    double mZ = 1.0;
    double Uw = a + b;
    double Vw = b - a;
    Uw = Uw * Math.tan(Uw + mZ);
    Vw = Vw * Math.tan(Vw + mZ);

    double U = Uw*radians(45);
    double V = Vw*radians(-45);

    double U2 = U*U - U;
    double V2 = V*V - V;

    a = U2 + x; 
    b = V2 + y;  
  }

  /**
   * sin bounds the inputs: U lies in [-1, 1] and V in about [-1.618, 1.618].
   */
  public void formula09() {
    double U, V;
    U = Math.sin(a);
    V = Math.sin(b) * (Math.pow(5, .5)*.5 + .5);//scaled by the golden ratio
    double newA = q[0] + U*(q[1] + q[2]*U + q[3]*V) + V*(q[4] + q[5]*V);
    double newB = q[6] + U*(q[7] + q[8]*U + q[9]*V) + V*(q[10] + q[11]*V);
    a = newA + x;
    b = newB + y;
  }
  /**
   * U2 is ((a + b)/2)^2. V2 is sqrt(2(b - a)), which is NaN when b < a, and that NaN then stays in
   * a and b. E.g. a = 0, b = 2 gives U2 = 1 and V2 = 2.
   */
  public void formula10() {
    double U, V, U2, V2;
    U = a + b;
    V = b - a;
    U2 = Math.pow(U*.5, 2);
    V2 = Math.pow(V*2.0, .5);
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * Builds on formula10's two terms: their difference goes through sqrt(2t), which is NaN when
   * negative, and their sum through (t/2)^2. E.g. a = 0, b = 2: U2m = 1 and U2p = 2, so U2 =
   * sqrt(2) and V2 = 2.25.
   */
  public void formula11() {
    double U, V, U2, V2, U2m, U2p, U2_m, U2m_;
    U = a + b;
    V = b - a;
    U2m = Math.pow(U*.5, 2);
    U2p = Math.pow(V*2.0, .5);
    U2_m = U2p - U2m;
    U2m_ = U2m + U2p;
    U2 = Math.pow(U2_m*2.0, .5);
    V2 = Math.pow(U2m_*.5, 2);
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * The quadratic form applied to sin a and sin b, both in [-1, 1].
   */
  public void formula12() {
    double U2 = Math.sin(a);
    double V2 = Math.sin(b);
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * Crosses the seed into the inputs, adding y to a and x to b, before the form adds x and y to
   * the result once more.
   */
  public void formula13() {
    double U2 = a + y;
    double V2 = b + x;
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }
  /**
   * The inputs are the midpoints between the orbit and the seed; e.g. a = 1 and x = 0.2 give U2 =
   * 0.6.
   */
  public void formula14() {
    double U2=(a*.5f + x*.5f);
    double V2=(b*.5f + y*.5f);
    double newA = q[0] + U2*(q[1] + q[2]*U2 + q[3]*V2) + V2*(q[4] + q[5]*V2);
    double newB = q[6] + U2*(q[7] + q[8]*U2 + q[9]*V2) + V2*(q[10] + q[11]*V2);
    a = newA + x;
    b = newB + y;
  }

  /**
   * Doubles the inputs, applies the form and scales the result by 0.75 before adding the seed;
   * from (0, 0) the next point is (0.75*q[0] + x, 0.75*q[6] + y).
   */
  public void formula15() {
    double U = a * 2;
    double V = b * 2;
    double newA = q[0] + U*(q[1] + q[2]*U + q[3]*V) + V*(q[4] + q[5]*V);
    double newB = q[6] + U*(q[7] + q[8]*U + q[9]*V) + V*(q[10] + q[11]*V);
    double U2 = newA * .75f;
    double V2 = newB * .75f;
    a = U2 + x;
    b = V2 + y;
  }

  /**
   * Uses no coefficients. V is computed from the new U, then both pass through sin, so the next
   * point lies within 1 of the seed in each coordinate.
   */
  public void formula16() {
    double U = a, V = b; 
    U = (U + V) * (U + V) - a;
    V = (V - U) * (V - U) - b;
    U = Math.sin(U);
    V = Math.sin(V);
    a = U + x;
    b = V + y;
  }


  //cosine of a ratio of two quadratic forms in (sin a, sin b)
  public void formula17() {
    // Each coordinate becomes cos(num/den) plus the seed, so points stay within 1 of the seed. A
    // zero denominator gives an infinite or NaN ratio, and cos of that is NaN; at U = V = 0 every
    // form is 0 and the ratio is 0/0.
    double U = Math.sin(a), V = Math.sin(b);
    double den1 = ((U * ((q[0] * U) + (q[1] * V))) + (V * q[2]));
    double den2 = ((U * ((q[3] * U) + (q[4] * V))) + (V * q[5]));
    double num1 = (((U * ((q[6] * U) + (q[7] * V))) + (V * q[8])));
    double num2 = (((U * ((q[9] * U) + (q[10] * V))) + (V * q[11])));
    a = Math.cos(num1 / den1) + x;
    b = Math.cos(num2 / den2) + y;
  }

  /**
   * Draws F from 1 to 100 on every step with Processing's random, so the orbit differs from render
   * to render even with the same parameters.
   */
  public void formula18() {
    int F = round(random(1, 100));
    double u2 = a;
    double v2 = b;

    //only the lowest range changes the point; the other results are discarded
    if (F > 90) {
      double su = a + a;
      double sv = b + b;
    }
    else if (F > 80 && F <= 90) {
      double su = a + b;
      double sv = b - a;
    }
    else if (F > 70 && F <= 80) {
      double su = b + a;
      double sv = a + b;
    }
    else if (F > 60 && F <= 70) {
      double su = a - b;
      double sv = b - a;
    }
    else if (F > 50 && F <= 60) {
      double su = a * .5;
      double sv = b * .5;
    }
    else if (F > 40 && F <= 50) {
      Math.cos(a);
      Math.cos(b);
    }
    else if (F > 30 && F <= 40) {
      Math.sin(a);
      Math.sin(b);
    }
    else if (F > 20 && F <= 30) {
      double goldenRatio = Math.pow(5, .5)*.5 + .5;
      double su = a * goldenRatio;
      double sv = b * goldenRatio;
    }
    else if (F > 10 && F <= 20) {
      double su = a * radians(45);
      double sv = b * radians(-45);
    }
    else if (F > 0 && F <= 10) {
      // round(random(1, 100)) is at most 10 when the draw is below 10.5, which happens on about
      // 9.6% of steps.
      u2 = a * Math.tan(a + 1);
      v2 = b * Math.tan(b + 1);
    }
    // The point, changed or not, is shifted by the seed and then passed through the same quadratic
    // form as formula07, with no offset added after it.
    a = u2 + x;
    b = v2 + y;

    double newA = q[0] + a*(q[1] + q[2]*a + q[3]*b) + b*(q[4] + q[5]*b);
    double newB = q[6] + a*(q[7] + q[8]*a + q[9]*b) + b*(q[10] + q[11]*b);
    a = newA;
    b = newB;
  }

  /**
   * Which transforms apply depends on the signs of a and b, and only the b > 0 case replaces U and
   * V; otherwise the form uses a and b directly. E.g. a = b = 0.5: u_v = 0.5, u3 = 0.5*0.785 =
   * 0.393 and v3 = -0.393, then the golden ratio factor gives U = 0.636 and V = -0.636.
   */
  public void formula19() {
    double U = a;
    double V = b;
    double u2 = U;
    double v2 = V;
    double u_v = U;
    double u_u = V;
    double u3 = U;
    double v3 = V;
    if (U<0.0)  {    
      u2 = Math.cos(U);
      v2 = Math.cos(V);
    }
    if (V<0.0)  { 
      u_v = Math.tan(u2 + 1);
      u_u = Math.tan(v2 + 1);
    }
    if (U>0.0)  {     
      u3 = u_v * radians(45);
      v3 = u_u * radians(-45);
    }
    if (V>0.0) {
      double goldenRatio = Math.pow(5, .5)*.5 + .5;
      V = v3 * goldenRatio;
      U = u3 * goldenRatio;
    }
    double newA = q[0] + U*(q[1] + q[2]*U + q[3]*V) + V*(q[4] + q[5]*V);
    double newB = q[6] + U*(q[7] + q[8]*U + q[9]*V) + V*(q[10] + q[11]*V);
    a = newA + x;
    b = newB + y;
  }

  /**
   * Dispatches on formula. An index outside 0 to 19 leaves (a, b) at the seed, so every plotted
   * step lands on the same pixel.
   */
  public void formulas() {
    if (formula == 0) {
      formula00();
    } 
    else if (formula == 1) {
      formula01();
    } 
    else if (formula == 2) {
      formula02();
    } 
    else if (formula == 3) {
      formula03();
    } 
    else if (formula == 4) {
      formula04();
    } 
    else if (formula == 5) {
      formula05();
    } 
    else if (formula == 6) {
      formula06();
    } 
    else if (formula == 7) {
      formula07();
    } 
    else if (formula == 8) {
      formula08();
    } 
    else if (formula == 9) {
      formula09();
    } 
    else if (formula == 10) {
      formula10();
    } 
    else if (formula == 11) {
      formula11();
    } 
    else if (formula == 12) {
      formula12();
    } 
    else if (formula == 13) {
      formula13();
    } 
    else if (formula == 14) {
      formula14();
    } 
    else if (formula == 15) {
      formula15();
    } 
    else if (formula == 16) {
      formula16();
    } 
    else if (formula == 17) {
      formula17();
    } 
    else if (formula == 18) {
      formula18();
    } 
    else if (formula == 19) {
      formula19();
    }
  }

  /**
   * Tracks the running range of the orbit and maps the current point to the screen coordinates
   * xint and yint. Example with zoomX = 1 and panX = 0: a = 0.2 gives 1.2*100 + 0 = column 120.
   */
  public void imageControl() {
    // Both ...1 fields start at 0, so 0 begins inside the tracked range; each step replaces them
    // with the smaller or larger of the previous extreme and the new value.
    aMin2 = aMin1;
    aMin1 = a;
    if (aMin2 < aMin1) aMin1 = aMin2;   
    aMax2 = aMax1;
    aMax1 = a; 
    if (aMax2 > aMax1) aMax1 = aMax2;   
    bMin2 = bMin1;
    bMin1 = b; 
    if (bMin2 < bMin1) bMin1 = bMin2;    
    bMax2 = bMax1;
    bMax1 = b;
    if (bMax2 > bMax1) bMax1 = bMax2;
    ax = a + 1;
    ax = ax * zoomX*100;
    ax = ax + panX; //apply mouse
    by = b + 1;               
    by = by * zoomY*100;     
    by = by + panY;
    // These scale the range to the image size and give newXmin and newYmin, which randomEffect
    // uses as a starting pan. E.g. aMax1 = 2 and aMin1 = -1 give xScale = 400 and newXmin =
    // round(400*0 - 400) = -400. An aMax1 of 0 makes xScale infinite.
    float xScale = rWidth/(float)aMax1;
    newXmax = round(xScale);
    float yScale = rHeight/(float)bMax1;
    newYmax = round(yScale);
    newXmin = round(xScale*((float)aMin1+1)-400);
    newYmin = round(yScale*((float)bMin1+1)-300);
    ap = (float)ax; 
    bp = (float)by;  
    // The rounded positions feed colorPixels; ap and bp keep the float values.
    xint = round(ap);
    yint = round(bp);
  }

  /**
   * Each factor is drawn from [0, 5), the same range as the colour sliders.
   */
  public void randomColor() {
    rAdjust = random(0, 5);
    gAdjust = random(0, 5);
    bAdjust = random(0, 5);
  }
  
  /**
   * Adds one hit to the pixel at (xint, yint) and recolours it from its new count. The test
   * excludes row 0 and column 0 as well as points outside the 800 by 600 region.
   */
  public void colorPixels (){
    if (xint < rWidth && xint> 0 && yint < rHeight && yint > 0 && n > start)   {
      //each hit brightens the pixel
      exposure[yint*rWidth + xint] += 1; 
      // Against the 50000 channel range set in setup, the first hit on a pixel seeded at 100, with
      // rAdjust 2 and cs 30, gives red 101*2*30 = 6060. color clamps channels above 50000, so
      // densely hit pixels saturate to full colour.
      c = color(exposure[yint*rWidth + xint]*rAdjust*cs, exposure[yint*rWidth + xint]*gAdjust*cs, exposure[yint*rWidth + xint]*bAdjust*cs);
      tmpPixels[yint*rWidth + xint] = c;
    }
  }//PIXELS[]

  /**
   * Blanks both buffers with 0 and seeds every exposure entry, then resets n so the next iteration
   * starts from step 0. Only the top 600 rows are touched.
   */
  public void clearScreen() {
    for (int i = 0; i < rWidth*rHeight; i++) {
      tmpPixels[i] = 0;
      pixels[i] = 0;
      exposure[i] = round(cp*cr*1000);//base exposure from brightness and ratio
    }
    n = 0;
    updatePixels();
  }

  /**
   * Restores the parameters saved by saveit, syncs the six sliders and puts the saved image back
   * without iterating; a later render recomputes the image from the restored values.
   */
  public void loadit() {
    formula = tformula;
    x = tx;
    y = ty;
    zoomX = tzoomX;
    zoomY = tzoomY;
    cp = tcp;
    cr = tcr;
    cs = tcs;
    rAdjust = trAdjust;
    gAdjust = tgAdjust;
    bAdjust = tbAdjust;
    panX = tpanX;
    panY = tpanY;
    for (int i = 0; i < 12; i++) {
      q[i] = tq[i];
    }
    setRED();
    setGREEN();
    setBLUE();
    setCp();
    setCr();
    setCs();
    for (int i = 0; i < rWidth*rHeight; i++) {
      pixels[i] = savePixels[i];
    }
    updatePixels();
  }

  /**
   * Stops drawing and any render in progress, backs up the screen into tmpPixels, blanks the whole
   * window and draws the help text. draw calls it on each frame while paused.
   */
  public void pauseMode() {
    noLoop();
    randomSearch = false;//reset controls
    paused = true;//render overlay
    formuloop = false;
    tmpn = n;
    n = maxiterations;
    maxiterations = 50000;
    redraw();
    for (int i = 0; i < rWidth*rHeight; i++) {
      tmpPixels[i] = pixels[i];
    }
    // This loop covers the full width*height window, panel rows included, unlike the 600-row loops
    // elsewhere.
    for (int i = 0; i < width*height; i++) {
      pixels[i] = 0;
    }
    updatePixels();
    fill(maxiterations);
    textFont(font, 25);
    text("Strange Attractor Explorer 0.1.32 b", 110, 28);
    textFont(font, 20);
    text("CONTROLS", 45, 60);
    textFont(font, 16);
    text("PANNING: Click and Drag", 20, 100);
    text("ZOOMING: arrow keys", 20, 120);
    text("ITERATION CONTROL: f1 to f8, change f8 using f, F", 20, 140);
    text("FORMULA SELECT: 0-9", 20, 160);
    text("MOVE X & Y: home, end, pageup, pagedown, & q=(random)", 20, 180);
    text("BRIGHTNESS: + - / * , .", 20, 200);
    text("COLOR: r, R, g, G, b, B,  c=(random)", 20, 220);
    text("IMPACT OF INPUT: w, x, y, z", 20, 240);
    text("DEPTH OF IMPACT: d, D", 20, 260);
    text("spacebar pauses (render lost), enter rerenders", 20, 280);
    text("Creator: J. Doe, jdoe[at]mail.example, 20101014", 20, 320);
    textFont(font, 32);
    text("PRESS ENTER", 340, 400);
  }

  /**
   * After a render in a random search, counts the pixels stored as negative ints, which is how
   * Processing's ARGB values with full alpha read, while cleared pixels stay 0. More than pixmin
   * of them ends the search; otherwise randomEffect tries new parameters. It acts only when n has
   * reached maxiterations, which unfilteredRender has just set back to 50000.
   */
  public void randomControl() {
    if (randomSearch == true && paused == false && n >= maxiterations) {
      for (int i = 0; i < rWidth*rHeight; i++) {
        if (pixels[i] < 0)pixelPlots++;//count plotted (non-black) pixels
      }
      if (pixelPlots > pixmin)randomSearch = false;
      //too few points plotted: try another random attractor
      if (n >= maxiterations && pixelPlots <= pixmin) {
        randomEffect();
      }
    }//randomSearch
  }

  /**
   * Picks random coefficients and a random seed, resets zoom to 1, derives the pan from the last
   * imageControl range and then renders at once through renderSetup.
   */
  public void randomEffect() {
    n = 0;
    zoomX = 1.0f;
    zoomY = 1.0f;
    panX = 0;
    panY = 0;
    for (int i = 0; i < 12; i++) {
      q[i] = random(-1.3f, 1.3f);
    }
    x = random(-1.2f, 1.2f);
    y = random(-1.2f, 1.2f);
    // Raises each start value in steps of 100 until it is at least 100; values already at or above
    // 100 are kept. E.g. newXmin = -400 goes through -300, -200, -100 and 0 to 100, so panX = 100,
    // and with zoom 1, a from -2 to 6 spans the 800 columns.
    while (newXmin< 100) {    
      newXmin += 100;
    }
    while (newYmin < 100) {  
      newYmin += 100;
    }
    panX = newXmin;
    panY = newYmin;

    // renderSetup leads back into unfilteredRender and randomControl, so each rejected attempt
    // starts the next one as a nested call.
    renderSetup();
  }

  public void unBounded() {
    if (a >= 100 || b >= 100 || a < 100 ) {

    }
  }

  /**
   * Saves a frame only in movie mode; takePicture does the stepping.
   */
  public void movieControl() {
    if (movieMode == true) takePicture();
  }

  /**
   * Saves the window as fractal<clicks>.png and increments the counter. In movie mode it also
   * lowers y by 0.005 and renders synchronously, so each call produces the next frame's image.
   */
  public void takePicture() {
    save("fractal" + clicks+ ".png");
    clicks++;
    if (movieMode == true) {
      y -= .005f;
      renderSetup();
    }
  }

  /**
   * Applies the enabled filters, then recomputes ax and by from the current orbit point with the
   * same mapping as imageControl, leaving xint and yint unchanged.
   */
  public void renderFilters() {  
    if (inv == true)invertFilter();
    if (nz == true)noizFilter();
    ax = a + 1;            
    ax = ax * zoomX*100;
    ax = ax + panX; //apply mouse
    by = b + 1;               
    by = by * zoomY*100;     
    by = by + panY;
  }

  /**
   * Subtracts each stored colour int from maxiterations, writes the result to both buffers and
   * marks the render done, so draw does not iterate again.
   */
  public void invertFilter() {
    for (int i = 0; i < rWidth*rHeight; i++) {
      tmpPixels[i] = maxiterations - tmpPixels[i];
      pixels[i] = tmpPixels[i];
    }
    doRender = false;
    loop();
    updatePixels();
  }

  /**
   * Backs up the screen into tmpPixels and shows maxiterations minus each colour int; unlike
   * invertFilter it leaves doRender set.
   */
  public void noizFilter() {
    for (int i = 0; i < rWidth*rHeight; i++) {
      tmpPixels[i] = pixels[i];
      pixels[i] = maxiterations - pixels[i];
    }
    doRender = true;
    loop();
    updatePixels();
  }

  /**
   * Stops the draw loop first; every branch that changes a view parameter then sets doRender and
   * calls loop to render again. Keys that only change settings, such as w, x, y, z, d and D, leave
   * drawing stopped until another event calls loop. While paused, every key except ENTER is
   * ignored.
   */
  public void keyPressed() {
    noLoop();
    if (paused == false) {
      if (key == CODED) {
        if (keyCode == UP) {
          // uiDepth picks one of the four step sizes. UP lowers zoomY and DOWN raises it; LEFT and
          // RIGHT do the same for zoomX.
          if (uiDepth == 0)zoomY -= depth0;
          if (uiDepth == 1)zoomY -= depth1;
          if (uiDepth == 2)zoomY -= depth2;
          if (uiDepth == 3)zoomY -= depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == DOWN) {
          if (uiDepth == 0)zoomY += depth0;
          if (uiDepth == 1)zoomY += depth1;
          if (uiDepth == 2)zoomY += depth2;
          if (uiDepth == 3)zoomY += depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == LEFT) {           
          if (uiDepth == 0)zoomX -= depth0;
          if (uiDepth == 1)zoomX -= depth1;
          if (uiDepth == 2)zoomX -= depth2;
          if (uiDepth == 3)zoomX -= depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == RIGHT) {           
          if (uiDepth == 0)zoomX += depth0;
          if (uiDepth == 1)zoomX += depth1;
          if (uiDepth == 2)zoomX += depth2;
          if (uiDepth == 3)zoomX += depth3;
          doRender = true;
          loop();
        }//if right
        else if (keyCode == KeyEvent.VK_F2) {
          // F2 to F7 set a fixed count for the next render only, since unfilteredRender resets
          // maxiterations to 50000 when it finishes; F8 uses f8max.
          maxiterations = 50000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F3) {
          maxiterations = 100000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F4) {
          maxiterations = 500000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F5) {
          maxiterations = 1000000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F6) {
          maxiterations = 5000000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F7) {
          maxiterations = 10000000;
          doRender = true;
          loop();
        }
        else if (keyCode == KeyEvent.VK_F8) {
          maxiterations = f8max;
          doRender = true;
          loop();
        }
        else if (keyCode == java.awt.event.KeyEvent.VK_PAGE_UP) {
          // The page keys move y, and Home and End move x, by the selected step.
          if (uiDepth == 0)y -= depth0;
          if (uiDepth == 1)y -= depth1;
          if (uiDepth == 2)y -= depth2;
          if (uiDepth == 3)y -= depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
          if (uiDepth == 0)y += depth0;
          if (uiDepth == 1)y += depth1;
          if (uiDepth == 2)y += depth2;
          if (uiDepth == 3)y += depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == KeyEvent.VK_END) {
          if (uiDepth == 0)x += depth0;
          if (uiDepth == 1)x += depth1;
          if (uiDepth == 2)x += depth2;
          if (uiDepth == 3)x += depth3;
          doRender = true;
          loop();
        } 
        else if (keyCode == KeyEvent.VK_HOME) {
          if (uiDepth == 0)x -= depth0;
          if (uiDepth == 1)x -= depth1;
          if (uiDepth == 2)x -= depth2;
          if (uiDepth == 3)x -= depth3;
          doRender = true;
          loop();
        } 
      } 
      if (key == 'f') {
        // f8max changes by the rounded step, so with the default depths only uiDepth 0 has an
        // effect: round(1) = 1, while round(0.1), round(0.01) and round(0.001) are 0. After D,
        // depth1 becomes 1 and counts too.
        if (uiDepth == 0)f8max -= round(depth0);
        if (uiDepth == 1)f8max -= round(depth1);
        if (uiDepth == 2)f8max -= round(depth2);
        if (uiDepth == 3)f8max -= round(depth3);
        doRender = true;
        loop();
      }
      if (key == 'F') {
        if (uiDepth == 0)f8max += round(depth0);
        if (uiDepth == 1)f8max += round(depth1);
        if (uiDepth == 2)f8max += round(depth2);
        if (uiDepth == 3)f8max += round(depth3);
        doRender = true;
        loop();
      }

      //FOR ALL
      if (key == 'w') {
        uiDepth = 0;
      }
      if (key == 'x') {
        uiDepth = 1;
      }
      if (key == 'y') {
        uiDepth = 2;
      }
      // Only this 'z' test heads the else-if chain that follows, so a 'w', 'x' or 'y' press is
      // still tested against each later key.
      if (key == 'z') {
        uiDepth = 3;
      }
      else if (key == 'd') {
        // d divides all four steps by 10 and D multiplies them by 10; e.g. 1, 0.1, 0.01 and 0.001
        // become 0.1, 0.01, 0.001 and 0.0001.
        depth0 *= .1f;
        depth1 *= .1f;
        depth2 *= .1f;
        depth3 *= .1f;
      }
      else if (key == 'D') {
        depth0 *= 10;
        depth1 *= 10;
        depth2 *= 10;
        depth3 *= 10;
      }
      else if (key == 'c') {
        // Unlike colorize, 'c' does not move the colour sliders to the new values.
        randomColor();
        doRender = true;
        loop();
      }
      else if (key == 'R') {      
        // Upper case raises and lower case lowers the red, green or blue factor by the selected
        // step; values outside the sliders' 0 to 5 range are accepted.
        if (uiDepth == 0)rAdjust += depth0; 
        if (uiDepth == 1)rAdjust += depth1;
        if (uiDepth == 2)rAdjust += depth2; 
        if (uiDepth == 3)rAdjust += depth3;
        doRender = true;
        loop();
      }
      else if (key == 'r') {               
        if (uiDepth == 0)rAdjust -= depth0;
        if (uiDepth == 1)rAdjust -= depth1;  
        if (uiDepth == 2)rAdjust -= depth2; 
        if (uiDepth == 3)rAdjust -= depth3;
        doRender = true;
        loop();
      } 
      else if (key == 'G') {          
        if (uiDepth == 0)gAdjust += depth0;
        if (uiDepth == 1)gAdjust += depth1; 
        if (uiDepth == 2)gAdjust += depth2;
        if (uiDepth == 3)gAdjust += depth3;
        doRender = true;
        loop();
      }
      else if (key == 'g') {
        if (uiDepth == 0)gAdjust -= depth0;
        if (uiDepth == 1)gAdjust -= depth1;   
        if (uiDepth == 2)gAdjust -= depth2;
        if (uiDepth == 3)gAdjust -= depth3;
        doRender = true;
        loop();
      } 
      else if (key == 'B') {
        if (uiDepth == 0)bAdjust += depth0;
        if (uiDepth == 1)bAdjust += depth1; 
        if (uiDepth == 2)bAdjust += depth2;
        if (uiDepth == 3)bAdjust += depth3;
        doRender = true;
        loop();
      }
      else if (key == 'b') {
        if (uiDepth == 0)bAdjust -= depth0;
        if (uiDepth == 1)bAdjust -= depth1;
        if (uiDepth == 2)bAdjust -= depth2;
        if (uiDepth == 3)bAdjust -= depth3;
        doRender = true;
        loop();
      }
      else if (key ==  '*') {
        // '*' and '/' change cp by whole steps; '/' stops at 0, at which point clearScreen seeds
        // every exposure with 0.
        cp +=1;
        doRender = true;
        loop();
      }
      else if (key ==  '/') {
        if (cp > 0) {
          cp -= 1;
          doRender = true;
          loop();
        }
      }
      else if (keyCode ==  KeyEvent.VK_ADD) {
        // The numeric keypad's plus and minus change the ratio cr by the selected step.
        if (uiDepth == 0)cr += depth0;
        if (uiDepth == 1)cr += depth1; 
        if (uiDepth == 2)cr += depth2;
        if (uiDepth == 3)cr += depth3;
        doRender = true;
        loop();
      }
      else if (keyCode ==  KeyEvent.VK_SUBTRACT) {
        if (uiDepth == 0)cr -= depth0;
        if (uiDepth == 1)cr -= depth1;
        if (uiDepth == 2)cr -= depth2;
        if (uiDepth == 3)cr -= depth3;
        doRender = true;
        loop();
      }
      // Comma and period lower and raise cs by the selected step; these are separate ifs, not part
      // of the chain above.
      if (keyCode ==  KeyEvent.VK_COMMA) {
        if (uiDepth == 0)cs -= depth0;
        if (uiDepth == 1)cs -= depth1;
        if (uiDepth == 2)cs -= depth2;
        if (uiDepth == 3)cs -= depth3;
        doRender = true;
        loop();
      }
      if (keyCode ==  KeyEvent.VK_PERIOD) {
        if (uiDepth == 0)cs += depth0;
        if (uiDepth == 1)cs += depth1;
        if (uiDepth == 2)cs += depth2;
        if (uiDepth == 3)cs += depth3;
        doRender = true;
        loop();
      } 
      else if (key ==  't') {
        // Writes the same block as textit and also echoes it to the console.
        output.println("formula = "+formula+";");
        output.println("//maxiterations = "+maxiterations+"; f8max = "+f8max+";");
        output.println("x = "+x+"; y = "+y+";");
        output.println("zoomX = "+zoomX+"; zoomY = "+zoomY+";");
        output.println("panX = "+panX+"; panY = "+panY+";");
        output.println("cp = "+cp+"; cr = "+cr+";");
        output.println("rAdjust =  "+rAdjust+"; gAdjust = "+gAdjust+"; bAdjust = "+bAdjust+";");
        output.println("q[0] = "+q[0]+"; q[1] = "+q[1]+"; q[2] = "+q[2]+";");
        output.println("q[3] = "+q[3]+"; q[4] = "+q[4]+"; q[5] = "+q[5]+";");
        output.println("q[6] = "+q[6]+"; q[7] = "+q[7]+"; q[8] = "+q[8]+";");
        output.println("q[9] = "+q[9]+"; q[10] = "+q[10]+"; q[11] = "+q[11]+";");
        output.println("cs = "+cs+"; ");
        output.println();
        output.println("//DEPTH: "+depth0+", "+depth1+", "+depth2+", "+depth3);
        output.flush();

        println("formula = "+formula+";");
        println("//maxiterations = "+maxiterations+"; f8max = "+f8max+";");
        println("x = "+x+"; y = "+y+";");
        println("zoomX = "+zoomX+"; zoomY = "+zoomY+";");
        println("panX = "+panX+"; panY = "+panY+";");
        println("cp = "+cp+"; cr = "+cr+";");
        println("rAdjust =  "+rAdjust+"; gAdjust = "+gAdjust+"; bAdjust = "+bAdjust+";");
        println("q[0] = "+q[0]+"; q[1] = "+q[1]+"; q[2] = "+q[2]+";");
        println("q[3] = "+q[3]+"; q[4] = "+q[4]+"; q[5] = "+q[5]+";");
        println("q[6] = "+q[6]+"; q[7] = "+q[7]+"; q[8] = "+q[8]+";");
        println("q[9] = "+q[9]+"; q[10] = "+q[10]+"; q[11] = "+q[11]+";");
        println("cs = "+cs+"; ");
        println("//DEPTH: "+depth0+", "+depth1+", "+depth2+", "+depth3);
        println();
      }
      else if (key == 'O') {
        // deg changes by the selected step; the % 360 applies to the step, not to deg itself.
        if (uiDepth == 0)deg += depth0%360;
        if (uiDepth == 1)deg += depth1%360;
        if (uiDepth == 2)deg += depth2%360;
        if (uiDepth == 3)deg += depth3%360;
        doRender = true;
        loop();
      } 
      else if (key == 'o') {
        if (uiDepth == 0)deg -= depth0%360;
        if (uiDepth == 1)deg -= depth1%360;
        if (uiDepth == 2)deg -= depth2%360;
        if (uiDepth == 3)deg -= depth3%360;
        doRender = true;
        loop();
      }
      else if (key == '0') {
        // Digit keys 0 to 9 apply the same presets as bangs a to j.
        formula = 0;
        x = -.46273624897003174;
        y = -.14554286003112793;
        zoomX = 6.0f;
        zoomY = 6.0f;
        panX = -324;
        panY = -438;
        q[0] = 1.1847898960113525;
        q[1] = .600229024887085;
        q[2] = -.7925918102264404;
        q[3] = .7966270446777344;
        q[4] = -1.1773223876953125;
        q[5] = .04554152488708496;
        q[6] = .3414599895477295;
        q[7] = .8179702758789062;
        q[8] = -.13585174083709717;
        q[9] = .4737224578857422;
        q[10] = -.743082582950592;
        q[11] = 1.1736071109771729;
        doRender = true;
        loop();
      } 
      else if (key == '1') {
        formula = 1;
        x = -.7329643964767456;
        y = .11456894874572754;
        zoomX = 3.0f;
        zoomY = 17.0f;
        panX = 667;
        panY = -1429;
        cp = 1;
        cr = .1f;
        rAdjust = 2.0f;
        gAdjust = 3.5f;
        bAdjust = 5.0f;
        doRender = true;
        loop();
      } 
      else if (key == '2') {
        formula = 2;
        x = -.1680699586868286;
        y = -.40083277225494385;
        zoomX = 5.0f;
        zoomY = 6.0f;
        panX = -55;
        panY = -250;
        doRender = true;
        loop();
      } 
      else if (key == '3') {
        formula = 3;
        x = -.1935267448425293;
        y = .7595670223236084;
        zoomX = 2.8f;
        zoomY = 5.0f;
        panX = 17;
        panY = -874;
        q[0] =  -.6765131950378418;
        q[1] =  -.47154468297958374;
        q[2] =  .9755032062530518;
        q[3] =  .16589248180389404;
        q[4] =  -.013180851936340332;
        q[5] =  .3182138204574585;
        q[6] =  .7658729553222656;
        q[7] =  -.5066108107566833;
        q[8] =  -.00588679313659668;
        q[9] =  1.0687499046325684;
        q[10] = -.48554670810699463;
        q[11] = -.3053721785545349;
        doRender = true;
        loop();
      } 
      else if (key == '4') {
        formula = 4;
        x = -.7581384778022766;
        y = .5144875645637512;
        zoomX = 1.5009999f;
        zoomY = .70099974f;
        panX = 293;
        panY = 182;
        q[0] = -.912002444267273;
        q[1] = .5321464538574219;
        q[2] = .9245169162750244;
        q[3] = 1.2925665378570557;
        q[4] = 1.0534887313842773;
        q[5] = -.00188446044921875;
        q[6] = -.6685529351234436;
        q[7] = .773413896560669;
        q[8] = -.5743433833122253;
        q[9] = .06709063053131104;
        q[10] = -.6344560980796814;
        q[11] = .9780416488647461;
        doRender = true;
        loop();
      } 
      else if (key == '5') {
        formula = 5;
        x = .5355950593948364;
        y = .5715161561965942;
        zoomX = 1.0f;
        zoomY = 1.0f;
        panX = 115;
        panY = -26;
        q[0] = .9148082733154297;
        q[1] = -.08855712413787842;
        q[2] = 1.172844648361206;
        q[3] = -.09855329990386963;
        q[4] = -1.2496076822280884;
        q[5] = -.4183694124221802;
        q[6] = .1682826280593872;
        q[7] = .5452165603637695;
        q[8] = 1.0598974227905273;
        q[9] = .151159405708313;
        q[10] = 1.2472710609436035;
        q[11] = .5918664932250977;
        doRender = true;
        loop();
      } 
      else if (key == '6') { 
        formula = 6;
        x = -1.3833258152008057;
        y = 2.287524461746216;
        zoomX = 2.0f;
        zoomY = 2.0f;
        panX = 436;
        panY = -212;
        q[0] = -.3042600750923157;
        q[1] = .422282338142395;
        q[2] = .12080681324005127;
        q[3] = .6080996990203857;
        q[4] = .8063523769378662;
        q[5] = -.14808213710784912;
        q[6] = -1.113410472869873;
        q[7] = -1.079929232597351;
        q[8] = .08457362651824951;
        q[9] = -.19944143295288086;
        q[10] = .10375809669494629;
        q[11] = .32314252853393555;
        doRender = true;
        loop();
      } 
      else if (key == '7') {
        formula = 7; 
        x = -.6678696870803833;
        y = .4900132715702057;
        zoomX = 3.0f;
        zoomY = 2.0f;
        panX = -20;
        panY = 105;
        q[0] = .6508433818817139;
        q[1] = .4728109836578369;
        q[2] = -.5305953025817871;
        q[3] = -.371944785118103;
        q[4] = .8936071395874023;
        q[5] = -.2575465440750122;
        q[6] = .18571889400482178;
        q[7] = -.794481098651886;
        q[8] = -.6367465853691101;
        q[9] = .7736339569091797;
        q[10] = -.41936713457107544;
        q[11] = 1.0354952812194824;
        doRender = true;
        loop();
      } 
      else if (key == '8') {
        formula = 8; 
        x = .055315613746643066;
        y = -1.055532455444336;
        zoomX = 9.0f;
        zoomY = 4.0f;
        panX = -573;
        panY = 99;
        doRender = true;
        loop();
      } 
      else if (key == '9') {
        formula = 9;
        x = -1.036698341369629;
        y = .8025305271148682;
        zoomX = 1.4f;
        zoomY = 1.4f;
        panX = 226;
        panY = 45;
        q[0] =  .11455190181732178;
        q[1] =  -.3295428156852722;
        q[2] =  .16155123710632324;
        q[3] =  -1.078062891960144;
        q[4] =  -.3038782477378845;
        q[5] =  1.2627532482147217;
        q[6] =  -.39353466033935547;
        q[7] =  1.078559160232544;
        q[8] =  -.6477553844451904;
        q[9] =  -.7048033475875854;
        q[10] = 1.2845568656921387;
        q[11] = 1.128981351852417;
        doRender = true;
        loop();
      }
      else if (keyCode == '0') {
        // These branches test keyCode against the digit characters and set formulas 10 to 19 with
        // the presets of bangs k to t. Because they come later in the chain, they run only when
        // key matched none of the digit tests above.
        formula = 10;
        x = -.9341530203819275;
        y = -.2032673954963684;
        zoomX = 5.0f;
        zoomY = 6.0f;
        panX = 90;
        panY = -630;
        q[0] = -.9926089644432068;
        q[1] = -.5472102761268616;
        q[2] = .3059060573577881;
        q[3] = 1.0431835651397705;
        q[4] = -.7122176885604858;
        q[5] = 1.1283297538757324;
        q[6] = 1.1632227897644043;
        q[7] = -.5117467641830444;
        q[8] = -.43651121854782104;
        q[9] = -.6840062737464905;
        q[10] = -1.1042319536209106;
        q[11] = .6572109460830688;
        doRender = true;
        loop();
      }
      else if (keyCode == '1') {
        formula = 11;
        x = -.5449017882347107;
        y = 1.087882399559021;
        zoomX = 2.1f;
        zoomY = 2.0f;
        panX = 277;
        panY = -4;
        q[0] = -.7373016476631165;
        q[1] = .5748401880264282;
        q[2] = .5075962543487549;
        q[3] = -.7282898426055908;
        q[4] = -.5264156460762024;
        q[5] = .47810351848602295;
        q[6] = .7893557548522949;
        q[7] = -1.1165871620178223;
        q[8] = .6503304243087769;
        q[9] = -.1732703447341919;
        q[10] = .19225537776947021;
        q[11] = -.9006333351135254;
        doRender = true;
        loop();
      } 
      else if (keyCode == '2') {
        formula = 12;
        x = .08944811671972275;
        y = 1.3355686664581299;
        zoomX = 3.0f;
        zoomY = 3.0f;
        panX = -504;
        panY = -744;
        q[0] =  .47535979747772217;
        q[1] =  -.04021751880645752;
        q[2] =  1.2105586528778076;
        q[3] =  .799447774887085;
        q[4] =  .22779572010040283;
        q[5] =  .5963841676712036;
        q[6] =  .854644775390625;
        q[7] =  .20276141166687012;
        q[8] =  -1.089695692062378;
        q[9] =  .8404359817504883;
        q[10] = .16530704498291016;
        q[11] = .34286272525787354;
        doRender = true;
        loop();
      }
      else if (keyCode == '3') { 
        formula = 13;
        x = .6218249797821045;
        y = .6332666873931885;
        zoomX = 4.0f;
        zoomY = 4.0f;
        panX = -131;
        panY = -304;
        q[0] =  .6461918354034424;
        q[1] =  .4135735034942627;
        q[2] =  -.22924864292144775;
        q[3] =  -.2485865354537964;
        q[4] =  -.36534571647644043;
        q[5] =  -.17429399490356445;
        q[6] =  -1.0995502471923828;
        q[7] =  1.0417520999908447;
        q[8] =  .6160154342651367;
        q[9] =  -1.097052812576294;
        q[10] = -1.0271979570388794;
        q[11] =  1.0434322357177734;
        doRender = true;
        loop();
      }
      else if (keyCode == '4') { 
        formula = 14;
        x = -.7311643362045288; 
        y = .5238673686981201;
        zoomX = 1.0f;
        zoomY = 1.0f;
        panX = 429;
        panY = 233;
        q[0] = -.1212087869644165;
        q[1] = .7707371711730957;
        q[2] = .510238766670227;
        q[3] = .8856947422027588;
        q[4] = -1.281248688697815;
        q[5] = .04262888431549072;
        q[6] = .237451434135437;
        q[7] =-.5427690744400024;
        q[8] =-.9963938593864441;
        q[9] = .32994544506073;
        q[10] = .3878825902938843;
        q[11] = 1.0342600345611572;
        doRender = true;
        loop();
      }
      else if (keyCode == '5') { 
        formula = 15;
        x = .3534485101699829;
        y= -.9122706651687622;
        zoomX = 4.8f;
        zoomY = 3.5000005f;
        panX = -307;
        panY = 259;
        q[0] = -.21407830715179443;
        q[1] = .13765764236450195;
        q[2] = -1.0569671392440796;
        q[3] = -1.1303856372833252;
        q[4] = -.27519381046295166;
        q[5] = -.23975610733032227;
        q[6] = -1.1566894054412842;
        q[7] = -.7765153050422668;
        q[8] = 1.0621845722198486;
        q[9] = .7788212299346924;
        q[10] = -1.1163300275802612;
        q[11] = -.014154672622680664;
        doRender = true;
        loop();
      }
      else if (keyCode == '6') { 
        formula = 16;
        x = 1.0705149173736572;
        y = .043747901916503906;
        zoomX = 3.8000002f;
        zoomY = 2.8000002f;
        panX = -384;
        panY = 8;
        doRender = true;
        loop();
      }
      else if (keyCode == '7') { 
        formula = 17;
        x = -.8722628355026245;
        y= .40411877632141113;
        zoomX = 3.8999991f;
        zoomY = 2.9f;
        panX = 349;
        panY = -108;
        q[0] = .1078803539276123;
        q[1] = .44294965267181396;
        q[2] = .2264876365661621;
        q[3] = -1.2232997417449951;
        q[4] = -.5357497334480286;
        q[5] = .2653849124908447;
        q[6] = .3065032958984375;
        q[7] = 1.2320847511291504;
        q[8] = -.5599462985992432;
        q[9] = 1.2224516868591309;
        q[10] = -.5939315557479858;
        q[11] = -.7656277418136597;
        doRender = true;
        loop();
      }
      else if (keyCode == '8') { 
        formula = 18;
        x = .43734896183013916;
        y = -.42665979266166687;
        zoomX = 9.0f;
        zoomY = 9.0f;
        panX = 180;
        panY = -227;
        q[0] =  -1.104759693145752;
        q[1] =  .1859656572341919;
        q[2] =  1.1391279697418213;
        q[3] =  .7978641986846924;
        q[4] =  -.6082208752632141;
        q[5] =  -.7749888300895691;
        q[6] =  -.9892160296440125;
        q[7] =  -.24247431755065918;
        q[8] =  .9032697677612305;
        q[9] =  -.2832367420196533;
        q[10] = -.4712325930595398;
        q[11] = .02294623851776123;
        doRender = true;
        loop();
      }
      else if (keyCode == '9') { 
        formula = 19;
        x = -.4369467496871948;
        y = -.1118088960647583;
        zoomX = 21.001999f;
        zoomY = 21.0f;
        panX = -2566;
        panY = -1916;
        q[0] = 1.1039512157440186;
        q[1] = -.820152759552002;
        q[2] = .2969621419906616;
        q[3] = .15494108200073242;
        q[4] = -1.1581251621246338;
        q[5] = -.41163063049316406;
        q[6] = .3905763626098633;
        q[7] = -.20394539833068848;
        q[8] = -.42427122592926025;
        q[9] = -.853087306022644;
        q[10] = .6648833751678467;
        q[11] = -.3822079300880432;
        doRender = true;
        loop();
      }
      else if (key == 'q') {
        // Starts the same random search as randomize.
        filtered = false;
        inv = false;
        randomSearch = true;
        randomEffect();
        doRender = true;
        loop();
      }
      else if (key == 'm') {
        // Turns movie mode on for the rest of the run and saves the first frame; that call also
        // steps y and renders.
        movieMode = true;
        takePicture();
        doRender = true;
        loop();
      }
      else if (key == 'i') {
        // Switches to the filtered path: the next renderSetup keeps the image and inverts it once.
        // Pressing 'i' again does nothing until inv is cleared, as 'I', 'q' and randomize do.
        if ( inv != true) {
          filtered = true;
          inv = true;
          doRender = true;
          loop();
        }
      }
      else if (key == 'I') { 
        // Clears both filter flags so the next render clears and iterates again.
        filtered = false;
        inv = false;
        doRender = true;
        loop();
      }
      else if (key == 'u') { 
        unBounded();
      }
      else if (key == 'l') { 
        // Counts the pixels that hold an opaque colour, the same way randomControl does, and
        // prints the number.
        l = true;
        pixelPlots = 0;
        for (int i = 0; i < rWidth*rHeight; i++) {
          if (pixels[i] < 0)pixelPlots++;
        }
        print(pixelPlots+", ");
      }       
      else if (key == ESC) {
        output.flush(); // Writes the remaining data to the file
        output.close(); // Finishes the file
      }//if esc
      // Space pauses: the current render state is dropped and pauseMode shows the help screen;
      // ENTER later starts a fresh render.
      if (key == ' ') {
        noLoop();
        paused = true;
        formuloop = false;
        tmpn = n;
        n = maxiterations;//stop iterations
        pauseMode();
      }
    } 
    // ENTER is the only key handled while paused; it resumes drawing and requests a full render.
    if (paused == true) {
      if (key ==  ENTER) {
        paused = false;
        doRender = true;
        loop();
      }
    }
  }//key 

  /**
   * Pans so that the point grabbed at the press stays under the cursor: with panX 100 and a press
   * at mouseX 300, xDif is 200, and dragging to 350 sets panX to 150. Drags over the bottom
   * 200-pixel panel do not pan but still request a render.
   */
  public void mouseDragged() {
    if (paused == false && mouseY < height-200) {
      panX = mouseX - xDif;
      panY = mouseY - yDif;
    }
    doRender = true;
    loop();
  }

  /**
   * Records the cursor's offset from the pan for mouseDragged to use.
   */
  public void mousePressed(){
    if (paused == false) {
      xDif = mouseX - panX;
      yDif = mouseY - panY;
    }
  }


  /**
   * Starts the sketch through Processing with the given window background colour and the class
   * name.
   */
  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "StrangeAttractorsExplorer_0_1_36_1b" });
  }
}
