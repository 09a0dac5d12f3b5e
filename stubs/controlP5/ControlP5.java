// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Holds the controllers of one sketch, draws them and routes the sketch's mouse events to them.
 */
public class ControlP5 {

  final PApplet app;
  final List<Controller> controllers = new ArrayList<Controller>();
  boolean autoDraw = true;
  Controller active; // the controller under the last press, until release

  public ControlP5(PApplet app) {
    this.app = app;
    app.registerMethod("mouseEvent", this);
    app.registerMethod("draw", new AutoDraw());
  }

  public Controller addSlider(String name, float min, float max, float value, int x, int y, int w, int h) {
    return add(new Slider(this, name, min, max, value, x, y, w, h));
  }

  public Controller addButton(String name, float value, int x, int y, int w, int h) {
    return add(new Button(this, name, value, x, y, w, h));
  }

  public Controller addBang(String name, int x, int y, int w, int h) {
    return add(new Bang(this, name, x, y, w, h));
  }

  Controller add(Controller controller) {
    controllers.add(controller);
    return controller;
  }

  public Controller controller(String name) {
    for (Controller controller : controllers) {
      if (controller.name.equals(name)) return controller;
    }
    return null;
  }

  /**
   * With auto-draw on, the controllers are drawn after each frame of the sketch.
   */
  public void setAutoDraw(boolean autoDraw) {
    this.autoDraw = autoDraw;
  }

  public void draw() {
    app.pushStyle();
    app.colorMode(PApplet.RGB, 255);
    app.textSize(10);
    app.noStroke();
    for (Controller controller : controllers) {
      controller.draw(app);
    }
    app.popStyle();
  }

  /**
   * A press picks the controller under the mouse; a slider follows the press and each drag, and a
   * button or bang acts on a release over it.
   */
  public void mouseEvent(MouseEvent event) {
    int mx = event.getX();
    int my = event.getY();
    if (event.getAction() == MouseEvent.PRESS) {
      active = null;
      for (Controller controller : controllers) {
        if (controller.inside(mx, my)) active = controller;
      }
      if (active != null) active.pressed(mx);
    }
    else if (event.getAction() == MouseEvent.DRAG && active != null) {
      active.pressed(mx);
    }
    else if (event.getAction() == MouseEvent.RELEASE && active != null) {
      if (active.inside(mx, my)) active.released();
      active = null;
    }
  }

  /**
   * Calls the sketch's public method of that name, as the sketch's comments ask of its controls.
   */
  void call(String method, Class<?>[] types, Object... args) {
    try {
      app.getClass().getMethod(method, types).invoke(app, args);
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(method, e);
    }
  }

  /**
   * Registered for the sketch's "draw" hook, which runs after each frame.
   */
  public class AutoDraw {
    public void draw() {
      if (autoDraw) ControlP5.this.draw();
    }
  }
}
