// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

import processing.core.PApplet;

/**
 * A horizontal bar whose filled part shows the value within min..max.
 */
public class Slider extends Controller {

  final float min, max;

  Slider(ControlP5 controlP5, String name, float min, float max, float value, int x, int y, int w, int h) {
    super(controlP5, name, value, x, y, w, h);
    this.min = min;
    this.max = max;
  }

  /**
   * Takes the value from the mouse x within the bar, then tells the sketch's controlEvent.
   */
  void pressed(int mx) {
    value = PApplet.constrain(PApplet.map(mx, x, x + w - 1, min, max), min, max);
    controlP5.call("controlEvent", new Class<?>[] {ControlEvent.class}, new ControlEvent(this));
  }

  void draw(PApplet app) {
    app.fill(0, 45, 90);
    app.rect(x, y, w, h);
    app.fill(0, 116, 217);
    app.rect(x, y, PApplet.constrain(PApplet.map(value, min, max, 0, w), 0, w), h);
    label(app, x + w + 4, y + h - 3);
  }
}
