/*
 * Tests the sketch end to end: one instance runs in a real window for the whole class, with a
 * temporary folder as its sketch path, and each test feeds it key and mouse events through
 * postEvent so they reach the same handlers and controlP5 routing as real input. A Frames object
 * on the pre and post hooks counts frames begun and ended, and post() waits on those counts and on
 * the sketch's render flags before any test reads state. All tests share the one sketch, so each
 * first calls resume() to leave the help screen and restore formula 1's preset, and several put a
 * step depth or slider back when done. The Order(1) test runs first, while the sketch still shows
 * its start-up paused screen.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.jogamp.newt.event.KeyEvent;

import processing.core.PApplet;
import processing.event.Event;
import processing.event.MouseEvent;

/**
 * Runs the real sketch in a window and drives it through its own key and mouse events, as the
 * window and the controlP5 panel hand them on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StrangeAttractorsExplorerTest {

  /**
   * One folder for the whole class, handed to the sketch as its path, so positions.txt and the
   * fractal PNG files land here.
   */
  @TempDir
  static Path dir;
  /**
   * Shared by every test, so state left by one test is seen by the next.
   */
  static StrangeAttractorsExplorer_0_1_36_1b sketch;

  /** Counts the frames that the sketch begins and ends, through Processing's hooks. */
  public static class Frames {
    /**
     * Written on the animation thread by pre and post, read on the test thread in poll; volatile
     * makes each read see the latest count.
     */
    volatile int begun, ended;

    public void pre() {
      begun++;
    }

    public void post() {
      ended++;
    }
  }

  static final Frames frames = new Frames();

  @BeforeAll
  static void start() {
    sketch = new StrangeAttractorsExplorer_0_1_36_1b();
    // The sketch-path argument makes the sketch read and write its files in the temporary folder.
    PApplet.runSketch(new String[] {"--sketch-path=" + dir, "StrangeAttractorsExplorer_0_1_36_1b"}, sketch);
    // Waits until frames have run, so setup is over and the panel and pixels exist before anything
    // reads them.
    poll(() -> sketch.frameCount >= 2);
    sketch.registerMethod("pre", frames);
    sketch.registerMethod("post", frames);
  }

  static void poll(BooleanSupplier done) {
    // Sixty seconds allows for renders of millions of iterations.
    long end = System.currentTimeMillis() + 60000;
    while (!done.getAsBoolean()) {
      // Fails the calling test instead of hanging it.
      assertTrue(System.currentTimeMillis() < end, "timed out");
      try {
        Thread.sleep(5);
      }
      catch (InterruptedException e) {
        // Rethrown unchecked so callers need not declare the interrupt.
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Posts the events, then waits until the sketch has handled them and ended any render they
   * asked for. While the sketch loops, events wait for its next frame; while it doesn't, they are
   * handled at once. A render stops the loop while it runs, so only a state between frames counts.
   */
  static void post(Event... events) {
    // Snapshot of ended frames before posting. Two more are needed while looping: with ended at
    // 10, frame 11 may already be running and end without the events, so only frame 12 surely
    // began after them.
    int ended = frames.ended;
    for (Event event : events) {
      sketch.postEvent(event);
    }
    poll(() -> {
      // Reading begun before and after the other checks proves no frame started in between, so
      // begun equal to ended means the flags were read between frames.
      int begun = frames.begun;
      return begun == frames.ended && !sketch.formuloop && !sketch.doRender
        && (frames.ended >= ended + 2 || !sketch.isLooping()) && begun == frames.begun;
    });
  }

  /**
   * A press with no native event and no modifiers.
   */
  static void key(char key, int keyCode) {
    post(new processing.event.KeyEvent(null, 0, processing.event.KeyEvent.PRESS, 0, key, keyCode));
  }

  static void key(char key) {
    // The window reports a letter with its capital as code, e.g. 'f' with 70; digits and
    // punctuation keep their own code.
    key(key, Character.toUpperCase(key));
  }

  static void coded(int keyCode) {
    // Arrows, function keys and other non-character keys arrive as CODED with the real code.
    key((char)PApplet.CODED, keyCode);
  }

  static MouseEvent mouse(int action, int x, int y) {
    // Left button, one click, no modifiers.
    return new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1);
  }

  /**
   * One DRAG jumps straight to the end point; a slider follows it and the image pan moves by the
   * full difference.
   */
  static void drag(int x1, int y1, int x2, int y2) {
    post(mouse(MouseEvent.PRESS, x1, y1), mouse(MouseEvent.DRAG, x2, y2), mouse(MouseEvent.RELEASE, x2, y2));
  }

  static void click(int x, int y) {
    // Press and release at one point, as a control acts only on a release over the control that
    // was pressed.
    post(mouse(MouseEvent.PRESS, x, y), mouse(MouseEvent.RELEASE, x, y));
  }

  /** Bangs of the top row, at the rectangles that setup() gives them. */
  static final int RENDER = 470, SAVEIT = 570, TEXTIT = 620, RANDOMIZE = 670, COLORIZE = 720, LOADIT = 770;

  static void bang(int x) {
    // y 620 lies inside every bang of the top row.
    click(x, 620);
  }

  /** The formula bang of that formula, "a" to "t". */
  static void formulaBang(int formula) {
    // Formula 0 sits at x 307 and each next one 20 further right, e.g. formula 3 at 367.
    click(307 + 20 * formula, 767);
  }

  /** Drags the slider at row y of the panel to x; its bar runs from x 10 to 209. */
  static void slider(int y, int x) {
    // The press starts mid-bar, then the drag sets the value: x 10 gives the minimum and 209 the
    // maximum.
    drag(110, y, x, y);
  }

  /** Counts the plotted pixels of the render area, as the 'l' key does. */
  static int plotted() {
    int count = 0;
    for (int i = 0; i < 800 * 600; i++) {
      // A negative int has the top bit of its alpha byte set; only the first 800 by 600 entries,
      // the render area, are counted.
      if (sketch.pixels[i] < 0) count++;
    }
    return count;
  }

  /** Leaves the help screen if it shows, and renders formula 1's preset. */
  static void resume() {
    // Enter is the only key that leaves the help screen.
    if (sketch.paused) key('\n');
    // Later tests count on this preset, such as zoomX 3 and zoomY 17.
    key('1');
  }

  @Test
  @Order(1)
  void startsPausedAndEnterRendersFormulaOne() {
    assertTrue(sketch.paused);
    key('\n');
    assertFalse(sketch.paused);
    assertEquals(1, sketch.formula);
    assertTrue(plotted() > 0);
    key(' ');
    assertTrue(sketch.paused);
    // The help screen leaves no plotted pixels in the render area.
    assertEquals(0, plotted());
    key('\n');
    assertFalse(sketch.paused);
    assertTrue(plotted() > 0);
    // Space while a render of 50000 iterations runs ends it and shows the help screen. Such a
    // render lasts a few milliseconds: the test watches for it without sleeping, and asks again.
    poll(() -> {
      // Posted directly rather than through post(), which would wait for the render to end.
      sketch.postEvent(new processing.event.KeyEvent(null, 0, processing.event.KeyEvent.PRESS, 0, '1', '1'));
      long end = System.currentTimeMillis() + 1000;
      while (!sketch.formuloop && System.currentTimeMillis() < end) Thread.yield();
      // A miss returns false, so poll posts '1' again until the deadline.
      return sketch.formuloop;
    });
    key(' ');
    assertTrue(sketch.paused);
    assertEquals(0, plotted());
  }

  @Test
  void everyFormulaPresetPlotsItsFormula() {
    resume();
    // Shifted digits of a US layout, ')' for 0 through '(' for 9.
    String shifted = ")!@#$%^&*(";
    for (int formula = 0; formula < 20; formula++) {
      // A copy, since the lambdas below need an effectively final value.
      int chosen = formula;
      assertPlots(chosen, () -> formulaBang(chosen));
      if (chosen < 10) {
        assertPlots(chosen, () -> key((char)('0' + chosen)));
      }
      else {
        // E.g. formula 13 sends '#' with the code of '3'.
        assertPlots(chosen, () -> key(shifted.charAt(chosen - 10), '0' + chosen - 10));
      }
    }
  }

  static void assertPlots(int formula, Runnable input) {
    // Formula 18 draws a random branch at every step, so its orbit may escape: it gets five tries.
    for (int tries = formula == 18 ? 5 : 1; tries > 0; tries--) {
      input.run();
      assertEquals(formula, sketch.formula);
      if (plotted() > 0) return;
    }
    fail("formula " + formula + " plots nothing");
  }

  @Test
  void renderBangAndFunctionKeysSetTheIterations() {
    resume();
    bang(RENDER);
    // The render bang sets n one above f8max, as F8 does.
    assertEquals(sketch.f8max + 1, sketch.n);
    assertEquals(50000, sketch.maxiterations);
    // Pairs of key code and iteration count; n ends one above each count.
    int[][] keys = {{KeyEvent.VK_F2, 50000}, {KeyEvent.VK_F3, 100000}, {KeyEvent.VK_F4, 500000},
      {KeyEvent.VK_F5, 1000000}, {KeyEvent.VK_F6, 5000000}, {KeyEvent.VK_F7, 10000000},
      {KeyEvent.VK_F8, sketch.f8max}};
    for (int[] functionKey : keys) {
      coded(functionKey[0]);
      assertEquals(functionKey[1] + 1, sketch.n);
    }
    int f8max = sketch.f8max;
    // At depth 'w' the step is 1.
    key('F');
    assertEquals(f8max + 1, sketch.f8max);
    key('f');
    key('f');
    assertEquals(f8max - 1, sketch.f8max);
    // 'x' picks the second depth, 0.1 by default, which leaves the integer f8max unchanged.
    key('x');
    key('F');
    assertEquals(f8max - 1, sketch.f8max, "a step of 0.1 rounds to 0");
    // Back to the first depth for later tests.
    key('w');
  }

  @Test
  void slidersSetTheirFields() {
    resume();
    // Rows in the order of the assertions below: red, green, blue, then cp, cr, cs and iterations.
    // Blue at x 110 gives 100 / 199 of its range, about 2.51, within the tolerance.
    slider(617, 209);
    slider(637, 10);
    slider(657, 110);
    slider(682, 110);
    slider(702, 209);
    slider(722, 10);
    slider(747, 110);
    assertEquals(5, sketch.rAdjust);
    assertEquals(0, sketch.gAdjust);
    assertEquals(2.5, sketch.bAdjust, .05);
    assertEquals(3, sketch.cp);
    assertEquals(1, sketch.cr);
    assertEquals(0, sketch.cs);
    assertEquals(5e7, sketch.f8max, 1e6);
    // Iterations back near their first 1000000, and Speed back to 30, for the other tests.
    slider(747, 12);
    slider(722, 209);
  }

  @Test
  void zoomButtonsAndArrowKeys() {
    resume();
    float zoomX = sketch.zoomX;
    float zoomY = sketch.zoomY;
    // The zoom-in button adds .05 to both axes and the one at x 80 takes .05 off, so two presses
    // there net -.05.
    click(30, 787);
    assertEquals(zoomX + .05f, sketch.zoomX, 1e-5);
    assertEquals(zoomY + .05f, sketch.zoomY, 1e-5);
    click(80, 787);
    click(80, 787);
    assertEquals(zoomX - .05f, sketch.zoomX, 1e-5);
    assertEquals(zoomY - .05f, sketch.zoomY, 1e-5);
    // 'y' picks the third depth, 0.01 by default, for the arrow keys.
    key('y');
    zoomX = sketch.zoomX;
    zoomY = sketch.zoomY;
    coded(PApplet.UP);
    assertEquals(zoomY - .01f, sketch.zoomY, 1e-5);
    coded(PApplet.DOWN);
    coded(PApplet.DOWN);
    assertEquals(zoomY + .01f, sketch.zoomY, 1e-5);
    coded(PApplet.LEFT);
    assertEquals(zoomX - .01f, sketch.zoomX, 1e-5);
    coded(PApplet.RIGHT);
    coded(PApplet.RIGHT);
    assertEquals(zoomX + .01f, sketch.zoomX, 1e-5);
    key('w');
  }

  @Test
  void seedButtonsAndKeysMoveXAndY() {
    resume();
    double[] steps = {1e-5, 1e-4, 1e-3, 1e-2};
    // Columns xp, xm, yp, ym from x 300; rows 1E-5 to 1E-2 from y 610.
    for (int column = 0; column < 4; column++) {
      for (int row = 0; row < 4; row++) {
        double x = sketch.x;
        double y = sketch.y;
        // E.g. column 2, row 1 clicks (390, 637), adding 1E-4 to y.
        click(310 + 40 * column, 617 + 20 * row);
        // Even columns add, odd ones subtract.
        double step = (column % 2 == 0 ? 1 : -1) * steps[row];
        // The first two columns move x only, the last two y only.
        assertEquals(column < 2 ? x + step : x, sketch.x, 1e-9);
        assertEquals(column < 2 ? y : y + step, sketch.y, 1e-9);
      }
    }
    double x = sketch.x;
    double y = sketch.y;
    // At depth 'w', Home and End move x by 1.
    coded(KeyEvent.VK_HOME);
    assertEquals(x - 1, sketch.x, 1e-9);
    coded(KeyEvent.VK_END);
    coded(KeyEvent.VK_END);
    assertEquals(x + 1, sketch.x, 1e-9);
    // The window hands Page Up on as 33 and Shift as PApplet.SHIFT, 16.
    coded(PApplet.SHIFT);
    assertEquals(x + 1, sketch.x, 1e-9);
    assertEquals(y, sketch.y, 1e-9);
    coded(33);
    assertEquals(y - 1, sketch.y, 1e-9);
    coded(KeyEvent.VK_PAGE_DOWN);
    coded(KeyEvent.VK_PAGE_DOWN);
    assertEquals(y + 1, sketch.y, 1e-9);
  }

  @Test
  void draggingTheImagePansItButNotInThePanel() {
    resume();
    int panX = sketch.panX;
    int panY = sketch.panY;
    // Inside the 800 by 600 image the pan moves by the drag, 50 and 20; the second drag, below y
    // 600, is in the panel and must not pan.
    drag(400, 300, 450, 320);
    assertEquals(panX + 50, sketch.panX);
    assertEquals(panY + 20, sketch.panY);
    drag(250, 700, 300, 750);
    assertEquals(panX + 50, sketch.panX);
    assertEquals(panY + 20, sketch.panY);
  }

  @Test
  void colourKeysAndRandomColours() {
    resume();
    float[] before = {sketch.rAdjust, sketch.gAdjust, sketch.bAdjust};
    // Each capital raises its channel and each small letter lowers it, so two ups and one down
    // give a net +1.
    for (char key : "RGBRGBrgb".toCharArray()) key(key);
    assertArrayEquals(new float[] {before[0] + 1, before[1] + 1, before[2] + 1},
      new float[] {sketch.rAdjust, sketch.gAdjust, sketch.bAdjust}, 1e-5f);
    // 'c' and the COLORIZE bang both pick random colours, each channel within 0 to 5.
    key('c');
    assertInRange();
    bang(COLORIZE);
    assertInRange();
    // Random colours must also move the panel's sliders.
    assertEquals(sketch.rAdjust, sketch.controlP5.controller("RED").value());
    assertEquals(sketch.gAdjust, sketch.controlP5.controller("GREEN").value());
    assertEquals(sketch.bAdjust, sketch.controlP5.controller("BLUE").value());
  }

  static void assertInRange() {
    for (float channel : new float[] {sketch.rAdjust, sketch.gAdjust, sketch.bAdjust}) {
      assertTrue(channel >= 0 && channel < 5, "channel " + channel);
    }
  }

  @Test
  void exposureKeys() {
    resume();
    // Three presses of '/' would go below zero if cp had no floor.
    key('*');
    assertEquals(2, sketch.cp);
    key('/');
    key('/');
    key('/');
    assertEquals(0, sketch.cp, "never below 0");
    float cr = sketch.cr;
    // '+' and '-' carry the numeric keypad codes.
    key('+', KeyEvent.VK_ADD);
    assertEquals(cr + 1, sketch.cr, 1e-5);
    key('-', KeyEvent.VK_SUBTRACT);
    key('-', KeyEvent.VK_SUBTRACT);
    assertEquals(cr - 1, sketch.cr, 1e-5);
    float cs = sketch.cs;
    key(',');
    assertEquals(cs - 1, sketch.cs, 1e-5);
    key('.');
    key('.');
    assertEquals(cs + 1, sketch.cs, 1e-5);
  }

  @Test
  void stepDepthKeys() {
    resume();
    for (char key : "wxyz".toCharArray()) {
      key(key);
      assertEquals("wxyz".indexOf(key), sketch.uiDepth);
    }
    key('d');
    assertArrayEquals(new float[] {.1f, .01f, .001f, .0001f},
      new float[] {sketch.depth0, sketch.depth1, sketch.depth2, sketch.depth3}, 1e-9f);
    key('D');
    assertArrayEquals(new float[] {1, .1f, .01f, .001f},
      new float[] {sketch.depth0, sketch.depth1, sketch.depth2, sketch.depth3}, 1e-7f);
    key('w');
  }

  @Test
  void saveitWritesThePictureAndKeepsTheState() throws Exception {
    resume();
    // The name comes from the clicks counter; deleting first lets poll wait for a fresh file.
    Path picture = dir.resolve("fractal" + sketch.clicks + ".png");
    Files.deleteIfExists(picture);
    double y = sketch.y;
    int[] shown = Arrays.copyOf(sketch.pixels, 800 * 600);
    bang(SAVEIT);
    // The file can appear after the handler returns.
    poll(() -> Files.exists(picture));
    // SAVEIT copies the state into the t-prefixed fields and the shown image into savePixels.
    assertEquals(1, sketch.tformula);
    assertEquals(y, sketch.ty);
    assertEquals(sketch.zoomY, sketch.tzoomY);
    assertArrayEquals(shown, sketch.savePixels);
  }

  @Test
  void loaditRestoresTheSavedState() {
    resume();
    // Moves cp off the preset, so a restored 2 can only come from the save.
    key('*');
    bang(SAVEIT);
    int[] saved = sketch.savePixels.clone();
    double[] q = sketch.q.clone();
    double x = sketch.x;
    // The saved copy of y.
    double y = sketch.ty;
    // Formula, pan, red, ratio and zoom all change before the load.
    formulaBang(3);
    drag(400, 300, 450, 320);
    slider(617, 10);
    slider(702, 10);
    click(30, 787);
    bang(LOADIT);
    assertEquals(1, sketch.formula);
    assertEquals(x, sketch.x);
    assertEquals(y, sketch.y);
    // Formula 1's preset values, as saved.
    assertEquals(3, sketch.zoomX);
    assertEquals(17, sketch.zoomY);
    assertEquals(667, sketch.panX);
    assertEquals(-1429, sketch.panY);
    assertEquals(2, sketch.rAdjust);
    assertEquals(2, sketch.cp);
    assertEquals(.1f, sketch.cr);
    assertArrayEquals(q, sketch.q);
    assertEquals(2, sketch.controlP5.controller("RED").value());
    assertEquals(.1f, sketch.controlP5.controller("Ratio").value());
    assertArrayEquals(saved, Arrays.copyOf(sketch.pixels, 800 * 600));
  }

  @Test
  void textitAndTheTKeyWriteTheStateAndEscClosesTheFile() throws Exception {
    resume();
    bang(TEXTIT);
    // 't' writes the same entry again, hence two below.
    key('t');
    // Each entry is on disk at once, so quitting while paused or closing the window loses none.
    assertEquals(2, Files.readAllLines(dir.resolve("positions.txt")).stream()
      .filter(line -> line.equals("formula = 1;")).count());
    // Posting ESC would let Processing quit the sketch; calling keyPressed directly runs only the
    // sketch's handler, on the test thread.
    sketch.key = PApplet.ESC;
    sketch.keyPressed();
    List<String> lines = Files.readAllLines(dir.resolve("positions.txt"));
    assertEquals(2, lines.stream().filter(line -> line.equals("formula = 1;")).count());
    assertEquals(2, lines.stream().filter(line -> line.equals("zoomX = 3.0; zoomY = 17.0;")).count());
    assertEquals(2, lines.stream().filter(line -> line.startsWith("//DEPTH: ")).count());
  }

  /** Formula 7's random coefficients plot too few pixels at most tries, so the search retries. */
  @Test
  void randomAttractorsPlotEnoughPixels() {
    resume();
    // Formula 7 selected, then its coefficients randomised until the search stops.
    formulaBang(7);
    bang(RANDOMIZE);
    assertFalse(sketch.randomSearch);
    assertTrue(plotted() > sketch.pixmin);
    key('q');
    assertFalse(sketch.randomSearch);
    assertTrue(plotted() > sketch.pixmin);
  }

  @Test
  void invertRunsTheFilterInsteadOfTheOrbit() {
    resume();
    int n = sketch.n;
    // n stays the same, showing no orbit render ran for the inversion.
    key('i');
    assertEquals(50000, sketch.tmpPixels[0], "the image stays inverted");
    assertTrue(sketch.filtered && sketch.inv);
    assertEquals(n, sketch.n);
    key('I');
    assertFalse(sketch.filtered || sketch.inv);
    assertEquals(0, sketch.tmpPixels[0]);
    assertTrue(plotted() > 0);
  }

  @Test
  void movieKeySavesAFrameAndMovesY() throws Exception {
    resume();
    int clicks = sketch.clicks;
    Path picture = dir.resolve("fractal" + clicks + ".png");
    Files.deleteIfExists(picture);
    double y = sketch.y;
    // 'm' saves a frame named from clicks, then lowers y by .005 and counts one more click.
    key('m');
    poll(() -> Files.exists(picture));
    assertEquals(y - .005f, sketch.y, 1e-9);
    assertEquals(clicks + 1, sketch.clicks);
    assertTrue(plotted() > 0);
  }

  @Test
  void lKeyCountsThePlottedPixels() {
    resume();
    key('l');
    // The sketch's count must match the test's own.
    assertEquals(plotted(), sketch.pixelPlots);
    assertTrue(sketch.pixelPlots > 0);
  }

  @Test
  void keysOtherThanEnterDoNothingWhilePaused() {
    resume();
    // Space shows the help screen; the three keys after it must change nothing.
    key(' ');
    float zoomY = sketch.zoomY;
    key('2');
    coded(PApplet.UP);
    key('R');
    assertEquals(1, sketch.formula);
    assertEquals(zoomY, sketch.zoomY);
    assertEquals(2, sketch.rAdjust);
    assertTrue(sketch.paused);
    key('\n');
    assertFalse(sketch.paused);
  }

  @Test
  void aRenderIgnoresASecondStartWhileOneRuns() {
    resume();
    // Set by hand to look like a running render; renderImage must return without starting another
    // and leave the flag set.
    sketch.formuloop = true;
    sketch.renderImage();
    assertTrue(sketch.formuloop, "the running render still holds it");
    // Cleared so post() can finish waiting in later tests.
    sketch.formuloop = false;
  }
}
