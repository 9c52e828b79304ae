/*
 * Assembles a tab panel that shows one GlyphList: a GlyphPanel in a scroll pane on the west, a
 * NavPanel thumbnail in the northeast, an SEPanel in the southeast, a tool bar and a status bar.
 * The view listens both to the scroll pane's viewport and to the current GlyphList. Viewport
 * changes move the navigator's porthole, and list changes rebuild the panel size, thumbnail and
 * porthole through resetGlyphs. setGlyphs is the single place where the list is swapped, so it
 * moves the change-listener registration from the old list to the new one.
 */
package g2d.glyphviewer;

import g2d.glyph.GlyphList;
import g2d.netviewer.StatusBar;
import g2d.tabwin.TabPanel;
import g2d.tabwin.menus.FileMenu;
import g2d.tabwin.menus.ViewMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class GlyphView extends TabPanel
                       implements ChangeListener {

  // 
  // Data
  // 
  public GlyphList            glyphs;

  // 
  // Components
  // 
  public final ToolBar        toolBar;
  public final GlyphPanel     glyphPanel;
  public final JScrollPane    scrollGlyphs;
  public final NavPanel       navPanel;
  public final SEPanel        sePanel;
  public final StatusBar      statusBar;

  // 
  // Menus
  // 
  public final JMenu          fileMenu;
  public final JMenu          viewMenu;
  // ///////////////////////////////////////////////////
  // Static data, for allocating a number for each frame
  // (For debugging)

  // 
  // To help trace and debug, a unique number is assigned to 
  // each frame
  // 
  private static int          counter             = 0;
  /**
   * Each instance takes the next counter value, so the first view built gets 0; it is used only in
   * toString.
   */
  public final int            id                  = counter++;

  public static boolean       debug               = false;

    public GlyphView(GlyphList glyphs, String title, String tooltip) {
      super(title, tooltip);
      glyphPanel       = new GlyphPanel();
      scrollGlyphs     = new JScrollPane(glyphPanel);
      navPanel         = new NavPanel(glyphPanel);
      sePanel          = new SEPanel(this);
      statusBar        = new StatusBar("Status: ");
      fileMenu         = new FileMenu();
      viewMenu         = new ViewMenu(this);
      toolBar          = new ToolBar(glyphPanel);
      setToolBar(toolBar);
      addMenus();
      addWestPanel();
      addNorthEastPanel();
      addSouthEastPanel();
      add(statusBar, BorderLayout.SOUTH);
      // Runs last because resetGlyphs uses navPanel, sePanel and the scroll pane's viewport, which
      // must all exist by then.
      setGlyphs(glyphs);
    }

    // ///////////////////////////////////////////////////
    // Add the menus to the menu bar
    // 
    private void addMenus() {
      // 
      // File menu
      // 
      menuBar.add(fileMenu);
      // 
      // View menu
      // 
      menuBar.add(viewMenu);
    }



    // /////////////////////////////
    // Finalization
    // /////////////////////////////
    @Override
    public void dispose() {
        // Passing null unregisters this view from the current list and clears the navigator image
        // before the tab itself is disposed.
        setGlyphs(null);
        super.dispose();
    }

    // 
    // Polymorphism in action
    // 
    public String toString() {
      String retval = "GlyphPanel_" + id;
      if (debug) {
        retval += (" : " + super.toString());
      }
      return retval;
    }

    public synchronized void setStatus(String message) {
      statusBar.setStatus(message);
    }

    public synchronized void setStatus(String message, boolean error) {
      statusBar.setStatus(message, error);
    }

  // //////////////////////
  // Interface ChangeListener
  // //////////////////////
  public void stateChanged(ChangeEvent event) {
    if (event.getSource() instanceof JViewport) {
      JViewport viewport = (JViewport) event.getSource();
      Dimension extent    = viewport.getExtentSize();
      Dimension viewSize  = viewport.getViewSize();
      // When the whole view fits in the visible extent there is nothing to navigate, so no
      // porthole is drawn; for example, a 300x200 view in a 400x300 extent gives null.
      if ((viewSize.width <= extent.width) && (viewSize.height <= extent.height)) {
        navPanel.setPorthole(null);
        return;
      }
      navPanel.setPorthole(viewport.getViewRect());
    } else if (event.getSource() instanceof GlyphList) {
      // A change in the list's contents can alter its size and image, so the panel and thumbnail
      // are rebuilt and the event is also passed on to the southeast panel.
      resetGlyphs();
      sePanel.stateChanged(event);
    }
  }

  // 
  // Synchronize the navigation panel with the GlyphThings on the screen
  // 
  public void resetGlyphs() {
    // Errors are printed rather than thrown, so a failure while rebuilding does not escape into
    // the list's notification call or the constructor.
    try {
      // 
      // Give the glyphPanel a SLIGHT push to let it revalidate() itself.
      // 
      glyphPanel.resetGlyphs();
      if (glyphs != null) {
        navPanel.setImage(glyphs.getBufferedImage());
      } else {
        navPanel.setImage(null);
      }
      // A synthetic event whose source is the viewport reuses the branch above to recompute the
      // porthole for the new glyph size.
      stateChanged(new ChangeEvent(scrollGlyphs.getViewport()));
      repaint();
    } catch (Exception e) {
      System.err.println("resetGlyphs: " + e);
      e.printStackTrace();
    }
  }

  public void setGlyphs(GlyphList glyphs) {
    // The old list is detached first so it stops notifying this view after the swap.
    if (this.glyphs != null) {
      this.glyphs.removeChangeListener(this);
    }
    this.glyphs = glyphs;
    if (this.glyphs != null) {
      this.glyphs.addChangeListener(this);
    }
    glyphPanel.setGlyphs(glyphs);
    resetGlyphs();
  }

  private void addWestPanel() {
    scrollGlyphs.setBackground(Color.white);
    // In blit mode the viewport copies already painted pixels when scrolling and repaints only the
    // newly exposed strip.
    scrollGlyphs.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    scrollGlyphs.getViewport().addChangeListener(this);
    setPanel(Panel.WEST, scrollGlyphs);
  }

  private void addNorthEastPanel() {
    final JPanel navContainer = new JPanel(new GridBagLayout());
    navContainer.add(navPanel, new GridBagConstraints());
    // Each time the northeast container is resized, the thumbnail is refitted to the new space;
    // the default GridBagConstraints keep the navigator centred in it.
    navContainer.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent event) {
        navPanel.resizeThumb(navContainer.getSize());
      }
    });
    setPanel(Panel.NORTHEAST, navContainer);
  }

  private void addSouthEastPanel() {
    setPanel(Panel.SOUTHEAST, sePanel);
  }

}
