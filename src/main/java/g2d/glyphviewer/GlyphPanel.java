package g2d.glyphviewer;

import g2d.glyph.GlyphList;
import g2d.glyph.Glyphish;
import g2d.swing.ZoomListener;
import g2d.swing.Zoomer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

/**
 * Swing panel that paints a GlyphList scaled by zoomTransform. Its preferred size tracks the
 * zoomed size of the glyphs, so an enclosing JViewport scrolls over the whole zoomed drawing.
 * Dragging on blank space pans the viewport.
 */
public class GlyphPanel extends JPanel 
                        implements Zoomer,
                                   ChangeListener,
                                   MouseInputListener,
				   MouseWheelListener {
  public static boolean debugMouseEvents = false;
  protected GlyphList            glyphs; 
  protected Dimension            glyphsSize;
  protected Set<ZoomListener>    zoomListeners;
  /**
   * Only ever uniform scaling (scale(f,f) or identity), so getScaleX alone gives the zoom.
   */
  protected AffineTransform      zoomTransform;
  // 
  // Panning stuff
  // 
  protected Point lastPoint            = null;

  public GlyphPanel() {
    glyphs       		= null;
    glyphsSize   		= new Dimension();
    zoomListeners               = new HashSet<ZoomListener>();
    zoomTransform               = new AffineTransform();
    setBackground(Color.WHITE);
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
    checkSize();
  }

  public GlyphList getGlyphs() {
    return glyphs;
  }

  public void resetGlyphs() {
    checkSize();
  }

  public void setGlyphs(GlyphList glyphs) {
    this.glyphs = glyphs;
    checkSize();
  }

  public Dimension getGlyphSize() {
    return glyphsSize;
  }

  /**
   * The preferred size is the glyph size truncated to int, then scaled by the zoom; e.g. 300x200
   * at zoom 1.5 gives 450x300. revalidate lets the scroll pane pick up the new size. With no
   * glyphs the size is 0x0.
   */
  protected void checkSize() {
    if (glyphs != null) {
      int w = (int) glyphs.getWidth();
      int h = (int) glyphs.getHeight();
      // 
      // Original Size
      // 
      glyphsSize = new Dimension(w, h);
      // 
      // If the zoom scaling isn't 1.0, we need to create a 
      // new Dimension representing the scaled size
      // 
      if (getZoomScale() != 1.0) {
        Shape s = zoomTransform.createTransformedShape(new Rectangle(glyphsSize));
        glyphsSize = s.getBounds().getSize();
      }
    } else {
      glyphsSize = new Dimension();
    }
    setPreferredSize(glyphsSize);
    revalidate();
  }

  public boolean isEmpty() {
    return ((this.glyphs == null) || (this.glyphs.length() == 0));
  }

  // 
  // Managing sets of ZoomListeners
  // 
  public void addZoomListener(ZoomListener zl) {
    zoomListeners.add(zl);
  }

  public void removeZoomListener(ZoomListener zl) {
    zoomListeners.remove(zl);
  }

  /**
   * Listeners sit in a HashSet, so the notification order is unspecified and a listener added
   * twice is called once.
   */
  protected void notifyZoomListeners() {
    for (ZoomListener zl : zoomListeners) {
      zl.zoomChanged(getZoomScale());
    }
  }

  public double getZoomScale() {
    return zoomTransform.getScaleX();
  }

  /**
   * Divides by the zoom scale, which zoom() keeps between .001 and 1000 and zoomToOriginal resets
   * to 1.
   */
  protected AffineTransform getInverseZoom() {
    return AffineTransform.getScaleInstance(1.0/getZoomScale(), 1.0/getZoomScale());
  }

  // 
  // Zooming implementation
  // 
  public void zoom(double factor) {
    // Does nothing while no glyphs are set. A factor that would take the scale to .001 or below,
    // or to 1000 or above, is silently ignored; e.g. scale 800 times factor 2 gives 1600, so
    // nothing changes.
    if (glyphs != null) {
      // 
      // The zoom shouldn't stray outside logical boundaries
      // 
      double zoomed     = (zoomTransform.getScaleX() * factor);
      // 
      // This is kind of arbitrary to prevent infinite zoom/zooming out
      // 
      if ((zoomed >   .001) &&
          (zoomed < 1000.000)) {
        zoomTransform.scale(factor, factor);
        // 
        // Scale the view position along with the zoom
        // 
        Container parent = getParent();
        if (parent instanceof JViewport) {
          JViewport viewport = (JViewport) parent;
          // The view position is scaled about the origin, so the top-left corner stays on the same
          // logical point; e.g. (100,40) at factor 2 becomes (200,80).
          Point2D center = AffineTransform.getScaleInstance(factor,factor).transform(viewport.getViewPosition(), null);
          viewport.setViewPosition(new Point((int) center.getX(), (int) center.getY()));
        }
        // Must follow the scale change so the new preferred size is used, and must precede the
        // notification so listeners see the zoomed size.
        checkSize();
        repaint();
        notifyZoomListeners();
      }
    }
  }

  // 
  // Zoom so the entire contents of this GlyphPanel are fit on a panel of
  // dimensions 'size'
  // 
  public void zoomToFit(Dimension size) {
    if (size == null) {
      return;
    }
    // Skipped while the size is 0x0. glyphsSize is already zoomed, so the factor is relative to
    // the current zoom. The smaller factor is used so both sides fit; e.g. 400x200 into 200x200
    // gives 0.5 and 1.0, so zoom(0.5).
    if (!(new Dimension()).equals(glyphsSize)) {
      double factorX     = (double) size.width / glyphsSize.width;
      double factorY     = (double) size.height / glyphsSize.height;
      zoom(factorX > factorY ? factorY : factorX);
    }
  }

  public void zoomToFit() {
    Container parent = getParent();
    if (parent instanceof JViewport) {
      JViewport viewport = (JViewport) parent;
      zoomToFit(viewport.getExtentSize());
    }
  }

  /**
   * zoom(1.0) passes the range check, so it redoes sizing, repaint and notification. With no
   * glyphs the transform is still reset, but nothing is resized or notified.
   */
  public void zoomToOriginal() {
      // 
      // Reset the zoomTransform to the Identity
      // 
      zoomTransform.setToIdentity();
      // 
      // Notify listeners with this neutral factor
      // 
      zoom(1.0);
  }

  /**
   * r is in logical coordinates. A rectangle the size of the viewport extent is built around r's
   * center, and the panel scrolls to it. It scrolls only when that extent-sized rectangle is not
   * already inside the view rect.
   */
  public void centerOn(Rectangle r) {
    if (r == null) {
      return;
    }
    if (getParent() instanceof JViewport) {
      JViewport viewport = (JViewport) getParent();
      // 
      // The Rectangle supplied is in original,  logical coordinates, so
      // we need to transform it to "zoomed" coordinates
      // 
      Rectangle2D newR = r.getBounds2D();
      if (getZoomScale() != 1.0) {
        newR = zoomTransform.createTransformedShape(r).getBounds2D();
      }
      // 
      // Trick the viewport into centering on the rectangle we passed in
      // 
      Dimension extent   = viewport.getExtentSize();
      Point2D center     = new Point2D.Double(newR.getCenterX(), newR.getCenterY());
      Point2D corner     = new Point2D.Double(center.getX() + extent.getWidth()  / 2.0,
                                              center.getY() + extent.getHeight() / 2.0);
      newR.setFrameFromCenter(center, corner);
      // 
      // If the Rectangle isn't already entirely contained in the viewport,
      // then center it
      // 
      if (!viewport.getViewRect().contains(newR.getBounds())) {
        scrollRectToVisible(newR.getBounds());
        repaint();
      }
    }
  }

  // 
  // Determine the frame we are in (if any)
  // 
  public JFrame getFrame() {
    Window w = SwingUtilities.getWindowAncestor(this);
    JFrame f = null;
    if (w instanceof JFrame) {
      f = (JFrame) w;
    }
    return f;
  }

  /**
   * True only when the glyph's whole zoomed bounds lie inside the view rect. Always false when the
   * panel is not in a viewport.
   */
  public boolean isGlyphishVisible(Glyphish g) {
    if (g == null) {
      return false;
    }
    // 
    // Check if the item is visible
    // 
    if (getParent() instanceof JViewport) {
      JViewport viewport = (JViewport) getParent();
      Rectangle2D r = g.getBounds();
      // 
      // Again, have one coordinate system-"original", or
      // "zoomed"
      // 
      if (getZoomScale() != 1.0) {
        r = zoomTransform.createTransformedShape(r).getBounds2D();
      }
      return viewport.getViewRect().contains((r));
    }
    return false;
  }

  // ///////////////////////////////////
  // Transforming from view coordinates
  // ///////////////////////////////////
  public Point transformFromView(Point p) {
    if (getZoomScale() != 1.0) {
      Point2D p2D = getInverseZoom().transform(p, null);
      p.setLocation(p2D.getX(), p2D.getY());
    }
    return p;
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    if (glyphs != null) {
      Graphics2D g2d = (Graphics2D) graphics;
      if (getZoomScale() != 1.0) {
        // Composes the zoom onto the Graphics' existing transform.
        g2d.transform(zoomTransform);
      }
      glyphs.paint(g2d);
    }
  }

  // //////////////////////
  // Interface ChangeListener
  // //////////////////////
  public void stateChanged(ChangeEvent event) {
    repaint();
  }

  // 
  // Interface: MouseWheelListener
  // 
  public void mouseWheelMoved(MouseWheelEvent event) {
    // Each wheel notch changes the zoom by 20%: rotation -1 gives 0.8, +1 gives 1.2. Rotation -5
    // gives 0, which zoom rejects.
    double zoomFactor = 0.2;
    // 
    // Zoom to this factor
    // 
    zoom(Math.abs(1 + (zoomFactor * event.getWheelRotation())));
  }

  // //////////////////////
  // Interface MouseListener
  // //////////////////////
  public void mouseClicked(MouseEvent event) {
    // 
    // A popup event fired?
    // 
    if (!event.isPopupTrigger() && (glyphs != null) && (event.getClickCount() > 0)) {
        // 
        // Look for the item that contains the click point
        // 
        Point p      = transformFromView(event.getPoint());
        // The hit test uses the click point converted to logical coordinates. A shift-click skips
        // the three-argument handler. Only a single shift-click reaches the item directly.
        Glyphish item = glyphs.getGlyphThing(p);
        if (!event.isShiftDown()) {
          mouseClicked(event, item, p);
        }
        // 
        // Send mouseClicked() to the item, for possible navigation.
        // (Do not select)
        // 
        else if (item != null && event.getClickCount() < 2) {
          item.mouseClicked(event);
        }
      }
  }

  public void mousePressed(MouseEvent event) {
    // A press on blank space records the point and starts a pan. A press on a glyph, or with no
    // glyphs, clears it so the drag does nothing.
    Point p = event.getLocationOnScreen();
    // 
    // Start a drag operation only if the click area
    // is "blank"
    // 
    if ((glyphs != null) && (glyphs.getGlyphThing(transformFromView(event.getPoint())) == null)) {
      lastPoint = p;
    } else {
      lastPoint = null;
    }
  }

  public void mouseReleased(MouseEvent event) {
    lastPoint = null;
  }

  public void mouseEntered(MouseEvent event) { }
  public void mouseExited(MouseEvent event) { }

  // //////////////////////
  // InterfaceMouseMotionListener
  // //////////////////////
  public void mouseDragged(MouseEvent event) {
    // 
    // Dragging?
    // 
    if (lastPoint != null &&
        glyphs != null &&
        getParent() instanceof JViewport) {
      JViewport viewport = (JViewport) getParent();
      Point thispoint = event.getLocationOnScreen();
      if (thispoint != null) {
        // 
        // Move that viewport, you rectangle!!
        // 
        Point pos = viewport.getViewPosition();
        // The view position moves against the drag; dragging 10 pixels right moves the view 10 to
        // the left.
        pos.x -= thispoint.x - lastPoint.x;
        pos.y -= thispoint.y - lastPoint.y;
        scrollRectToVisible(new Rectangle(pos, viewport.getExtentSize()));
      }
      lastPoint = thispoint;
    }
  }

  public void mouseMoved(MouseEvent event) {
  }

  // 
  // Make a "hit" with the implied coordinates
  // in the glyph list itself.
  // Generate a mouse clicked now.
  // 
  public void mouseClicked(MouseEvent event, Glyphish item, Point p) {
      if (debugMouseEvents) {
        System.err.println("GlyphPanel.mouseClicked: item = " + item);
      }
      if (item != null) {
        item.mouseClicked(event);
      } else if (glyphs != null) {
        if (debugMouseEvents && (item == null)) {
          System.err.println("Warning: from GlyphPanel.mouseClicked - no glyphish thing found");
        }
        glyphs.mouseClicked(event);
      } else {
        if (debugMouseEvents && (item == null)) {
          System.err.println("Warning: no glyphs");
        }
      }
  }
}
