/*
 * Draws a scaled-down thumbnail of the glyph image with a rectangle, the porthole, marking the
 * part of the GlyphPanel that is currently visible, and scrolls the panel when the user clicks or
 * drags that rectangle. Panel rectangles, in zoomed coordinates, reach thumbnail coordinates
 * through scaleToThumb (thumbnail size over glyph size) and then translateToThumb (border insets);
 * the way back applies translateFromThumb and then scaleFromThumb. makeThumbNail rebuilds the
 * image and both transform pairs, while zoomChanged rebuilds only the scale pair, because zooming
 * changes the panel's glyph size but not the thumbnail. The mouse handlers share porthole and
 * prevpoint: a press inside the porthole starts a drag, and the release commits the move to the
 * panel.
 */
package g2d.glyphviewer;

import g2d.swing.ZoomListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.MouseInputListener;

@SuppressWarnings("serial")
public class NavPanel extends JPanel 
                      implements ZoomListener,
                                 MouseInputListener {

  /**
   * Default space offered to the thumbnail, border included, when no size is given.
   */
  public final static int NAV_MAX_WIDTH  = 200;
  public final static int NAV_MAX_HEIGHT = 200;

  public static boolean debug = false;

  private final GlyphPanel     glyphPanel;
  private BufferedImage        image;
  private Image                thumbNail;
  /**
   * Space the thumbnail must fit in; its border insets are subtracted from it in makeThumbNail.
   */
  private Dimension            containerSize;
  private Insets               insets;

  // 
  // For calculating the zoom of the navPanel image
  // 
  private AffineTransform      scaleToThumb;
  private AffineTransform      translateToThumb;
  private AffineTransform      scaleFromThumb;
  private AffineTransform      translateFromThumb;

  // 
  // "Porthole" values
  // 
  private Rectangle            porthole;   // In thumb cordinates
  /**
   * Non-null only while a drag that began inside the porthole is in progress; paintComponent also
   * uses it to choose the porthole colour.
   */
  private Point                prevpoint   = null;


  // ///////////////////////////////////////////////////
  // Static data, for allocating a number for each frame
  // (For debugging)

  // 
  // To help trace and debug, a unique number is assigned to 
  // each frame
  // 
  private static int          counter             = 0;
  public final int            id                  = counter++;

  public NavPanel(GlyphPanel panel) {
    this(panel, NAV_MAX_WIDTH, NAV_MAX_HEIGHT);
  }

  public NavPanel(GlyphPanel panel, int max_width, int max_height) {
    image          = null;
    thumbNail      = null;
    insets         = new Insets(0,0,0,0);
    porthole       = null;
    glyphPanel     = panel;
    containerSize =  new Dimension(max_width, max_height);
    setMinimumSize(new Dimension(150,100));
    setPreferredSize(containerSize);
    setImage(null);
    // Zoom notifications keep scaleToThumb in step with the panel's zoomed size.
    panel.addZoomListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  // 
  // Polymorphism in action
  // 
  public String toString() {
    String retval = "NavPanel_" + id;
    if (debug) {
      retval += (" : " + super.toString());
    }
    return retval;
  }

  // 
  // Resize the entire thumb nail to this new sizeThumb
  // 
  public void resizeThumb(Dimension size) {
    if (size == null) {
      throw new IllegalArgumentException("Cannot resize thumb nail to size NULL.");
    }
    containerSize = size;
    Dimension prefSize = getPreferredSize();
    // The first time a thumbnail can be built, the porthole is seeded from the viewport's current
    // view rectangle.
    if (thumbNail == null) {
       makeThumbNail();
       if (thumbNail != null) {
         Container parent = glyphPanel.getParent();
         if (parent instanceof JViewport) {
            JViewport viewport = (JViewport) parent;
            setPorthole(viewport.getViewRect());
         }
       }
    }
    if (thumbNail != null) {
      boolean changeThumb = true;
      double aspectRatio = ((double) prefSize.width)/((double) prefSize.height);
      // ****
      // Does the current thumb nail fit inside the container?
      // ****
      if ((new Rectangle(size)).contains(new Rectangle(prefSize))) {
        if (aspectRatio < 1.0) {
           if (prefSize.height == size.height) {
              changeThumb = false;
           } else if (prefSize.width == size.width) {
              changeThumb = false;
           }
        } else if (prefSize.width == size.width) {
           changeThumb = false;
        } else if (prefSize.width == size.width) {
           changeThumb = false;
        }
      }
      if (changeThumb) {
         // The porthole is taken back to panel coordinates before the rebuild, because the rebuild
         // replaces the transforms, and it is then re-projected with the new ones.
         Rectangle hole = transformPortholeToOrig();
         makeThumbNail();
         if (hole != null) {
            setPorthole(hole);
         }
      }
    } else {
      // Without a thumbnail the panel simply asks for the whole container.
      setPreferredSize(containerSize);
    }
    revalidate();
    repaint();
  }

  public void setImage(BufferedImage image) {
    this.image = image;
    makeThumbNail();
    revalidate();
    repaint();
  }

  public BufferedImage getImage() {
    return image;
  }

  // 
  // Make the thumbNail
  // 
  private void makeThumbNail() {
    try {
      if (image != null) {
        // **** 
        // Add a light gray line border plus a white margin
        // **** 
        setBorder(BorderFactory.createCompoundBorder(
                      BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                      BorderFactory.createMatteBorder(4, 4, 4, 4, Color.WHITE)));
        // **** 
        // Calculate the current client area
        // **** 
        insets  = getBorder().getBorderInsets(this);
        // **** 
        // Set the "best," and maximum, thumbnail dimensions
        // **** 
        int w = containerSize.width - insets.left - insets.right;
        int h = containerSize.height - insets.top - insets.bottom;
        // The client area is clamped to at least 10 pixels on each side, so a tiny container still
        // yields a small thumbnail.
        w = (w < 10) ? 10 : w;
        h = (h < 10) ? 10 : h;
        // **** 
        // Make a properly sized thumb nail
        // **** 
        if (w > 0 && h > 0) {
          Image scaledThumb = null;
          int ih = image.getHeight();
          int iw = image.getWidth();
          MediaTracker tracker = new MediaTracker(this);
  
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         
          double aspectRatioImage      = ((double) iw / (double) ih);
          double aspectRatioContainer  = ((double) w  / (double) h);
          // **** 
          // Scale according to the larger of h or w in ratio to image dimension
          // **** 
          if (aspectRatioContainer < aspectRatioImage) {
            int aw = Math.min(w, iw);
            scaledThumb = image.getScaledInstance(aw, -1, Image.SCALE_SMOOTH);
          } else {
            int ah = Math.min(h, ih);
            scaledThumb = image.getScaledInstance(-1, ah, Image.SCALE_SMOOTH);
          }
          // **** 
          // Track the image. No need to cancel on failure, since
          // it's asynchronous, and we will stop listening
          // on an error
          // **** 
          tracker.addImage(scaledThumb, 0);
  
          try {
            // Blocks until the scaled image is fully produced, so the width and height read below
            // are real. A load error is thrown to the outer catch, which leaves the old thumbnail
            // and transforms in place; an interrupt is only printed, and the cursor is restored in
            // either case.
            tracker.waitForID(0);
            if (tracker.isErrorID(0)) {
               throw new IllegalArgumentException("makeThumbNail: Tracker Unhappy");
            }
          } catch (InterruptedException e) {
            // 
            // Interrupted while waiting for the image
            // 
            System.err.println(e);
          } finally {
            setCursor(Cursor.getDefaultCursor());
          }
          // **** 
          // The preferred size of this, including the insets
          // **** 
          int tw = scaledThumb.getWidth(null) + insets.left + insets.right;
          int th = scaledThumb.getHeight(null) + insets.top + insets.bottom;
          Dimension psize = new Dimension(tw, th);
          setPreferredSize(psize);
          thumbNail = scaledThumb;
        } else {
          thumbNail = null;
        }
      } else {
        thumbNail  = null;
        setBorder(null);
        // Zero insets make updateTranslateTransformations null out the translate pair, so
        // setPorthole then ignores any non-null hole until an image arrives.
        insets     = new Insets(0,0,0,0);
      }
      // 
      // Make transformations
      // 
      updateScaleTransformations();
      updateTranslateTransformations();
    } catch (Exception e) {
      System.err.println("makeThumbNail: " + e);
      e.printStackTrace();
    }
  }

  public void setPorthole(Rectangle hole) {
    // 
    // No porthole
    // 
    if (hole == null) {
      porthole = null;
      repaint();
      return;
    }
    // Without transforms the current porthole is left as it is.
    if (scaleToThumb == null || translateToThumb == null) {
      return;
    }
    // 
    // Now, change the unchanged porthole to match the size of our thumb
    // 
    Shape s = scaleToThumb.createTransformedShape(hole);
    // 
    // Translate to the thumb nail
    // 
    s = translateToThumb.createTransformedShape(s);
    // 
    // Convert to a nice, integer based porthole
    // 
    Rectangle2D r =  s.getBounds2D();
    // 
    // The porthole
    // 
    makePorthole(r);
    repaint();
  }

  private void makePorthole(Rectangle2D r) {
    // 
    // Okay to make it a nullRectangle
    // 
    if (r == null) {
      r = new Rectangle2D.Double(0.0, 0.0, 1.0, 1.0);
    }
    // Each coordinate and size is floored to whole pixels; a null rectangle becomes a 1x1 porthole
    // at the origin.
    porthole =new Rectangle((int) Math.floor(r.getX()), (int) Math.floor(r.getY()),
                            (int) Math.floor(r.getWidth()), (int) Math.floor(r.getHeight()));
  }


  private void movePorthole(Point p) {
    // Moves the porthole by the mouse offset since the last event and then records the new point;
    // without a drag in progress it does nothing.
    if (prevpoint != null) {
      int deltaX = p.x - prevpoint.x;
      int deltaY = p.y - prevpoint.y;
      porthole.translate(deltaX, deltaY);
      prevpoint = p;
    }
  }

  // 
  // Transform the porthole from thumb coordinates back to original (ZOOMED)
  // coordinates
  // 
  private Rectangle transformPortholeToOrig() {
    // Undoes the steps of setPorthole in reverse order, first the inset shift and then the scale,
    // giving a rectangle in zoomed panel coordinates.
    if (porthole != null && translateFromThumb != null && scaleFromThumb != null) {
      Shape s = translateFromThumb.createTransformedShape(porthole);
      s = scaleFromThumb.createTransformedShape(s);
      return s.getBounds();
    }
    return null;
  }

  private void updateScaleTransformations() {
    if (glyphPanel != null && thumbNail != null) {
      Dimension origSize = glyphPanel.getGlyphSize();
      // The ratio of thumbnail size to the panel's current zoomed glyph size, taken per axis; for
      // example, a 190-pixel thumbnail of a 1000-pixel panel gives 0.19.
      double scaleX = ((double) thumbNail.getWidth(null)) / ((double) origSize.width);
      double scaleY = ((double) thumbNail.getHeight(null)) / ((double) origSize.height);
      scaleToThumb = AffineTransform.getScaleInstance(scaleX, scaleY);
      scaleFromThumb = AffineTransform.getScaleInstance(1/scaleX, 1/scaleY);
    } else {
      scaleToThumb = null;
      scaleFromThumb = null;
    }
  }

  private void updateTranslateTransformations() {
    // The insets are zero only when there is no image, because makeThumbNail always sets a border
    // when an image exists.
    if (!((new Insets(0,0,0,0)).equals(insets))) {
      translateToThumb = AffineTransform.getTranslateInstance(insets.left, insets.right);
      try {
        translateFromThumb = translateToThumb.createInverse();
      } catch (NoninvertibleTransformException e) {
        e.printStackTrace();
      }
    } else {
      translateToThumb = null;
      translateFromThumb = null;
    }
  }

  @Override
  public synchronized void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (thumbNail != null) {
      // The thumbnail is drawn inside the border, with white filling any transparent pixels.
      g.drawImage(thumbNail, insets.left, insets.top, Color.white, null);
      if (porthole != null) {
        // Drawing goes through a copy of the graphics so the colour change does not leak into
        // later painting; the copy is disposed afterwards.
        Graphics2D g2d = (Graphics2D) g.create();
        // 
        // Draw a different color during a drag
        // 
        if (prevpoint != null) {
          g2d.setColor(Color.GRAY);
        } else {
          g2d.setColor(Color.RED);
        }
        g2d.draw(porthole);
        g2d.dispose();
      }
    }
  }

  // ///////////////////////
  // Interface: ZoomChanged
  // ///////////////////////
  public void zoomChanged(double factor) {
    updateScaleTransformations();
    repaint();
  }

  // //
  // Interface: MouseListener
  // //
  public void mouseClicked(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
    Point thispoint   = event.getPoint();
    if (porthole != null) {
      // Only a press inside the porthole starts a drag; a press elsewhere clears prevpoint, so the
      // release becomes a jump.
      if (porthole.contains(thispoint)) {
        prevpoint = thispoint;
      } else {
        prevpoint = null;
      }
    }
  }

  public void mouseReleased(MouseEvent event) {
    // 
    // This MAJOR JOB done on a release
    // 
    if (porthole != null) {
      if (prevpoint == null) {
        // 
        // Jump to selected point
        // 
        porthole.setLocation(event.getPoint());
        porthole.translate(-porthole.width/2,-porthole.height/2);
      } else {
        // 
        // Apply the final drag movement
        // 
        movePorthole(event.getPoint());
        prevpoint = null;
      }
      repaint();
      // 
      // Make this porthole correspond to the view via the scrollpane
      // 
      Rectangle hole = transformPortholeToOrig();
      if (hole != null) {
        glyphPanel.scrollRectToVisible(hole);
      }
    }
    // Cleared even when there is no porthole, so a stale press can never carry over into the next
    // gesture.
    prevpoint = null;
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  // 
  // Interface: MouseMotionListener
  // 
  public void mouseDragged(MouseEvent event) {
    // While dragging, only the rectangle on the thumbnail follows the mouse; presses outside the
    // porthole leave prevpoint null, so they do not move it.
    if (porthole != null) {
      movePorthole(event.getPoint());
      repaint();
    }
  }

  public void mouseMoved(MouseEvent event) {
  }
}
