/*
 * Checks the glyph viewer two ways. One way opens a GlyphView in a TabWindow and drives it on the
 * event thread with menu clicks and synthetic mouse events, reading the navigation panel's private
 * porthole by reflection. The other checks GlyphList hit-testing and GlyphPanel zoom limits and
 * fitting with no window at all. Each test gets a fresh three-shape drawing from setUp, and only
 * tests that call show create a window for tearDown to dispose.
 */
package g2d.glyphviewer;

import static org.junit.Assert.*;

import g2d.glyph.Glyph;
import g2d.glyph.GlyphList;
import g2d.tabwin.TabWindow;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;

import javax.swing.JMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GlyphViewTest {
  /**
   * Unlike Runnable, this lets the lambdas throw checked exceptions such as those from reflection.
   */
  interface Job { void run() throws Exception; }

  private GlyphList list;
  private Glyph a;
  private Glyph b;
  private TabWindow window;
  private GlyphView view;

  /** An 800x600 drawing, outline included: a box, an oval over it, and a far box. */
  @Before
  public void setUp() throws Exception {
    list = new GlyphList();
    a = list.add(new Rectangle2D.Double(10, 10, 100, 60), "a");
    b = list.add(new Ellipse2D.Double(60, 40, 100, 60), "b");
    // This box reaches 799 by 599, and the tests expect an 800x600 preferred size at zoom 1.
    list.add(new Rectangle2D.Double(700, 500, 99, 99), "far");
  }

  @After
  public void tearDown() throws Exception {
    if (window != null) {
      edt(() -> window.dispose());
    }
  }

  private void show() throws Exception {
    edt(() -> {
      window = new TabWindow("test");
      view = new GlyphView(list, "t", "tip");
      window.addTab(view);
      window.setSize(500, 400);
      window.setVisible(true);
    });
    // Waits until the event queue is drained, so layout is finished before the test reads sizes or
    // screen positions.
    new Robot().waitForIdle();
  }

  /**
   * Checked exceptions are carried back and rethrown on the test thread. An assertion failure is
   * an Error, so it escapes the catch and reaches the caller through invokeAndWait's
   * InvocationTargetException.
   */
  private static void edt(Job job) throws Exception {
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        job.run();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  private Rectangle porthole() throws Exception {
    Field f = NavPanel.class.getDeclaredField("porthole");
    f.setAccessible(true);
    Rectangle r = (Rectangle) f.get(view.navPanel);
    // A copy, so a later change to the panel's rectangle cannot alter a snapshot the test compares
    // against.
    return (r == null) ? null : new Rectangle(r);
  }

  /** Sends a mouse event at a screen point, converted to panel coordinates as AWT would. */
  private void mouse(int id, int x, int y) {
    Point p = new Point(x, y);
    SwingUtilities.convertPointFromScreen(p, view.glyphPanel);
    // Local and screen coordinates are both filled in, with a click count of one and the first
    // button.
    view.glyphPanel.dispatchEvent(new MouseEvent(view.glyphPanel, id, 0, 0, p.x, p.y, x, y, 1,
                                                 false, MouseEvent.BUTTON1));
  }

  private void click(int x, int y) {
    Point s = view.glyphPanel.getLocationOnScreen();
    mouse(MouseEvent.MOUSE_CLICKED, s.x + x, s.y + y);
  }

  @Test
  public void viewZoomsNamesClickedGlyphAndCloses() throws Exception {
    show();
    edt(() -> {
      assertEquals(new Dimension(800, 600), view.glyphPanel.getPreferredSize());
      Rectangle before = porthole();
      assertNotNull(before);
      ((JMenu) view.viewMenu).getItem(0).doClick();
      // The View menu's first item grew the preferred size from 800x600 to 1000x750, a factor of
      // 1.25. The porthole narrows because less of the drawing fits in view.
      window.validate();
      assertEquals(new Dimension(1000, 750), view.glyphPanel.getPreferredSize());
      assertTrue(porthole().width < before.width);
      // At zoom 1.25, the panel point (20,20) is about (16,16) in the drawing, inside box a.
      click(20, 20);
      assertEquals("a", view.sePanel.label.getText());
      // (600,20) maps to (480,16), which lies in no glyph, so the label clears.
      click(600, 20);
      assertEquals("", view.sePanel.label.getText().trim());
      ((JMenu) view.fileMenu).getItem(0).doClick();
      // The File menu's first item disposed the window.
      assertFalse(window.isDisplayable());
    });
  }

  @Test
  public void getGlyphThingPicksTopmostShape() {
    // (80,50) lies in both a and b. The later-added b is the one returned.
    assertSame(b, list.getGlyphThing(new Point(80, 50)));
    assertSame(a, list.getGlyphThing(new Point(20, 20)));
    // inside b's bounds but outside its ellipse, and right of a
    assertNull(list.getGlyphThing(new Point(155, 45)));
  }

  @Test
  public void zoomStaysStrictlyInsideItsBounds() {
    // Without glyphs, zoom has no effect and the scale stays 1.
    GlyphPanel panel = new GlyphPanel();
    panel.zoom(2);
    assertEquals(1.0, panel.getZoomScale(), 0);
    panel.setGlyphs(list);
    // The factors 0.001 and 1000 are both refused.
    panel.zoom(0.001);
    panel.zoom(1000);
    assertEquals(1.0, panel.getZoomScale(), 0);
    panel.zoom(999);
    // 999 is accepted, but 999 × 2 = 1998 is not, so the scale stays at 999.
    panel.zoom(2);
    assertEquals(999, panel.getZoomScale(), 1e-9);
    panel.zoomToOriginal();
    assertEquals(1.0, panel.getZoomScale(), 0);
    assertEquals(new Dimension(800, 600), panel.getPreferredSize());
  }

  @Test
  public void zoomToFitTakesSmallerFactorOfZoomedSize() {
    GlyphPanel panel = new GlyphPanel();
    panel.setGlyphs(list);
    // Fitting 800x600 into 400x400 gives factors 0.5 and about 0.667. The smaller one wins, giving
    // 400x300. A second call leaves the scale at 0.5, so fitting does not compound.
    panel.zoomToFit(new Dimension(400, 400));
    assertEquals(0.5, panel.getZoomScale(), 1e-9);
    assertEquals(new Dimension(400, 300), panel.getPreferredSize());
    panel.zoomToFit(new Dimension(400, 400));
    assertEquals(0.5, panel.getZoomScale(), 1e-9);
  }

  @Test
  public void portholeFollowsScroll() throws Exception {
    show();
    edt(() -> {
      JViewport viewport = view.scrollGlyphs.getViewport();
      viewport.setViewPosition(new Point(100, 80));
      Dimension extent = viewport.getExtentSize();
      Dimension thumb = view.navPanel.getPreferredSize();
      // The thumbnail keeps a 5-pixel border on each side, so the 800x600 drawing is scaled into
      // the thumbnail's size less 10. The view rectangle is scaled the same way, within 1 pixel
      // for rounding.
      double sx = (thumb.width - 10) / 800.0;
      double sy = (thumb.height - 10) / 600.0;
      Rectangle hole = porthole();
      assertEquals(5 + 100 * sx, hole.x, 1);
      assertEquals(5 + 80 * sy, hole.y, 1);
      assertEquals(extent.width * sx, hole.width, 1);
      assertEquals(extent.height * sy, hole.height, 1);
    });
  }

  @Test
  public void dragOnBlankSpacePansWithTheMouseUpToTheEdge() throws Exception {
    show();
    edt(() -> {
      // At zoom 2 the panel point (15,50) is (7.5,25) in the drawing, left of a's edge at 10, so a
      // press there starts a pan rather than a selection.
      view.glyphPanel.zoom(2);
      window.validate();
      JViewport viewport = view.scrollGlyphs.getViewport();
      // blank at zoom 2, though (15,50) unzoomed would be inside a
      Point s = view.glyphPanel.getLocationOnScreen();
      s.translate(15, 50);
      mouse(MouseEvent.MOUSE_PRESSED, s.x, s.y);
      mouse(MouseEvent.MOUSE_DRAGGED, s.x - 10, s.y - 10);
      mouse(MouseEvent.MOUSE_DRAGGED, s.x - 30, s.y - 20);
      // Moving the mouse by (-30,-20) from the press moves the view position by (+30,+20), so the
      // drawing follows the mouse.
      assertEquals(new Point(30, 20), viewport.getViewPosition());
      mouse(MouseEvent.MOUSE_DRAGGED, s.x + 100, s.y + 100);
      mouse(MouseEvent.MOUSE_DRAGGED, s.x + 110, s.y + 110);
      mouse(MouseEvent.MOUSE_RELEASED, s.x + 110, s.y + 110);
      // A drag far down and right would push the view position below zero. It stops at the
      // top-left corner.
      assertEquals(new Point(0, 0), viewport.getViewPosition());
    });
  }
}
