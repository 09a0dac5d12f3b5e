// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

import processing.core.PApplet;

/**
 * A labelled box. A click calls the sketch's method of the same name with the value as an int.
 */
public class Button extends Controller {

  Button(ControlP5 controlP5, String name, float value, int x, int y, int w, int h) {
    super(controlP5, name, value, x, y, w, h);
  }

  void released() {
    controlP5.call(name, new Class<?>[] {int.class}, (int)value);
  }

  void draw(PApplet app) {
    app.fill(0, 45, 90);
    app.rect(x, y, w, h);
    app.fill(255);
    app.text(name, x + 2, y + h - 3);
  }
}
