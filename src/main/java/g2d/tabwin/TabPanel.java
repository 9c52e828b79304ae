package g2d.tabwin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * One tab of a TabWindow: a tool bar at the top, a large WEST part, and on the right NORTHEAST
 * above SOUTHEAST. Subclasses fill menuBar, which the window shows while the tab is selected.
 */
@SuppressWarnings("serial")
public class TabPanel extends JPanel {
  public enum Panel { WEST, NORTHEAST, SOUTHEAST }

  protected final JMenuBar menuBar = new JMenuBar();
  final String title;
  final String tooltip;
  private final JPanel east = new JPanel(new BorderLayout());

  public TabPanel(String title, String tooltip) {
    super(new BorderLayout());
    this.title = title;
    this.tooltip = tooltip;
    add(east, BorderLayout.EAST);
  }

  public void setToolBar(JToolBar toolBar) {
    add(toolBar, BorderLayout.NORTH);
  }

  /**
   * Puts component in the given part, replacing what was there.
   */
  public void setPanel(Panel where, JComponent component) {
    switch (where) {
      case WEST:
        add(component, BorderLayout.CENTER);
        break;
      case NORTHEAST:
        east.add(component, BorderLayout.CENTER);
        break;
      case SOUTHEAST:
        east.add(component, BorderLayout.SOUTH);
        break;
    }
  }

  /**
   * Takes the tab out of its window, if it is in one.
   */
  public void dispose() {
    TabWindow window = (TabWindow) SwingUtilities.getAncestorOfClass(TabWindow.class, this);
    if (window != null) {
      window.removeTab(this);
    }
  }
}
