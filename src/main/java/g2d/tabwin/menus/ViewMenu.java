package g2d.tabwin.menus;

import g2d.glyphviewer.GlyphView;
import g2d.glyphviewer.ToolBar;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * "View" with the zoom commands on the view's glyph panel, the same as its tool bar's.
 */
@SuppressWarnings("serial")
public class ViewMenu extends JMenu {
  public ViewMenu(GlyphView view) {
    super("View");
    for (Action action : ToolBar.zoomActions(view.glyphPanel)) {
      add(action);
    }
  }
}
