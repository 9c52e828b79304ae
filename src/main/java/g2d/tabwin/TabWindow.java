package g2d.tabwin;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A frame holding TabPanels as tabs, with their titles and tooltips. It shows the selected tab's
 * menu bar and closes with its last tab.
 */
@SuppressWarnings("serial")
public class TabWindow extends JFrame implements ChangeListener {
  private final JTabbedPane tabs = new JTabbedPane();

  public TabWindow(String title) {
    super(title);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    tabs.addChangeListener(this);
    getContentPane().add(tabs);
  }

  /**
   * Adds the tab and selects it.
   */
  public void addTab(TabPanel tab) {
    tabs.addTab(tab.title, null, tab, tab.tooltip);
    tabs.setSelectedComponent(tab);
  }

  void removeTab(TabPanel tab) {
    tabs.remove(tab);
    if (tabs.getTabCount() == 0) {
      dispose();
    }
  }

  public TabPanel getSelectedTab() {
    return (TabPanel) tabs.getSelectedComponent();
  }

  // //////////////////////
  // Interface ChangeListener: the selected tab changed
  // //////////////////////
  public void stateChanged(ChangeEvent event) {
    TabPanel tab = getSelectedTab();
    setJMenuBar(tab == null ? null : tab.menuBar);
    getRootPane().revalidate();
  }
}
