package g2d.tabwin.menus;

import g2d.tabwin.TabWindow;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * "File" with Close, which disposes the tab whose menu bar this is: the selected tab of the
 * window showing it.
 */
@SuppressWarnings("serial")
public class FileMenu extends JMenu {
  public FileMenu() {
    super("File");
    add("Close").addActionListener(event ->
        ((TabWindow) SwingUtilities.getWindowAncestor(this)).getSelectedTab().dispose());
  }
}
