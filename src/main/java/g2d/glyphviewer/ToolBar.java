package g2d.glyphviewer;

import g2d.swing.Zoomer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * Tool bar with the zoom commands on a GlyphPanel. zoomActions makes them for the View menu too.
 */
@SuppressWarnings("serial")
public class ToolBar extends JToolBar {
  public ToolBar(GlyphPanel panel) {
    for (Action action : zoomActions(panel)) {
      add(action);
    }
  }

  /**
   * Zoom In, Zoom Out (by 1.25 and its inverse), Zoom to Fit and Original Size on zoomer.
   */
  public static Action[] zoomActions(Zoomer zoomer) {
    return new Action[] {
      action("Zoom In", () -> zoomer.zoom(1.25)),
      action("Zoom Out", () -> zoomer.zoom(0.8)),
      action("Zoom to Fit", zoomer::zoomToFit),
      action("Original Size", zoomer::zoomToOriginal)
    };
  }

  private static Action action(String name, Runnable command) {
    return new AbstractAction(name) {
      public void actionPerformed(ActionEvent event) {
        command.run();
      }
    };
  }
}
