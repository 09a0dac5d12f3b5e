// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

import processing.core.PApplet;

/**
 * One control of the panel: a named rectangle with a value.
 */
public abstract class Controller {

  final ControlP5 controlP5;
  final String name;
  final int x, y, w, h;
  float value;
  int id = -1;

  Controller(ControlP5 controlP5, String name, float value, int x, int y, int w, int h) {
    this.controlP5 = controlP5;
    this.name = name;
    this.value = value;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  public Controller setId(int id) {
    this.id = id;
    return this;
  }

  public int id() {
    return id;
  }

  public float value() {
    return value;
  }

  /**
   * Moves the control only; no event is sent to the sketch.
   */
  public Controller setValue(float value) {
    // No event reaches the sketch in this stub, unlike controlP5, whose setValue broadcasts to
    // controlEvent.
    this.value = value;
    return this;
  }

  boolean inside(int mx, int my) {
    return mx >= x && mx < x + w && my >= y && my < y + h;
  }

  void pressed(int mx) {
  }

  void released() {
  }

  /**
   * Draws the name on a chip of its own, so that drawing it again each frame keeps it sharp.
   */
  void label(PApplet app, float lx, float ly) {
    app.fill(0, 45, 90);
    app.rect(lx - 2, ly - 10, app.textWidth(name) + 4, 13);
    app.fill(255);
    app.text(name, lx, ly);
  }

  abstract void draw(PApplet app);
}
