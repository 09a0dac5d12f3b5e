// Stand-in for the controlP5 GUI library, which no registry serves here. Written from the calls
// and comments of StrangeAttractorsExplorer_0_1_36_1b only, with the members that the sketch uses.
package controlP5;

/**
 * Handed to the sketch's controlEvent when a slider changes.
 */
public class ControlEvent {

  final Controller controller;

  ControlEvent(Controller controller) {
    this.controller = controller;
  }

  public Controller controller() {
    return controller;
  }
}
