// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

import processing.core.PApplet;

/**
 * A box with its name centred below. A click calls the sketch's method of the same name with no argument.
 */
public class Bang extends Controller {

  Bang(ControlP5 controlP5, String name, int x, int y, int w, int h) {
    super(controlP5, name, 0, x, y, w, h);
  }

  /**
   * A release fires it in this stub, unlike controlP5, whose Bang fires on press by default.
   */
  void released() {
    controlP5.call(name, new Class<?>[0]);
  }

  void draw(PApplet app) {
    app.fill(0, 116, 217);
    app.rect(x, y, w, h);
    label(app, x + (w - app.textWidth(name)) / 2, y + h + 12);
  }
}
