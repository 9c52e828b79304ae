package g2d.glyph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Glyphs in painting order, the last on top, and which of them was clicked last. A change is fired
 * whenever the clicked glyph changes.
 */
public class GlyphList {
  private final List<Glyph> glyphs = new ArrayList<Glyph>();
  private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
  private Glyph clicked = null;

  public Glyph add(RectangularShape shape, String label) {
    Glyph glyph = new Glyph(this, shape, label);
    glyphs.add(glyph);
    return glyph;
  }

  public int length() {
    return glyphs.size();
  }

  /**
   * The right edge of all the glyphs, and one more for the outline drawn on it; 0 when there are
   * none.
   */
  public double getWidth() {
    double w = 0;
    for (Glyph glyph : glyphs) {
      w = Math.max(w, glyph.shape.getMaxX());
    }
    return glyphs.isEmpty() ? 0 : w + 1;
  }

  /**
   * The bottom edge of all the glyphs, and one more for the outline drawn on it; 0 when there are
   * none.
   */
  public double getHeight() {
    double h = 0;
    for (Glyph glyph : glyphs) {
      h = Math.max(h, glyph.shape.getMaxY());
    }
    return glyphs.isEmpty() ? 0 : h + 1;
  }

  public Glyph getClicked() {
    return clicked;
  }

  void setClicked(Glyph glyph) {
    if (glyph != clicked) {
      clicked = glyph;
      ChangeEvent event = new ChangeEvent(this);
      for (ChangeListener listener : listeners) {
        listener.stateChanged(event);
      }
    }
  }

  public void paint(Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    for (Glyph glyph : glyphs) {
      glyph.paint(g);
    }
  }

  /**
   * The topmost glyph whose shape (not just its bounds) contains p, in logical coordinates, or
   * null.
   */
  public Glyph getGlyphThing(Point p) {
    for (int i = glyphs.size() - 1; i >= 0; i--) {
      if (glyphs.get(i).shape.contains(p)) {
        return glyphs.get(i);
      }
    }
    return null;
  }

  /**
   * A click on blank space: no glyph is clicked any more.
   */
  public void mouseClicked(MouseEvent event) {
    setClicked(null);
  }

  /**
   * The glyphs drawn on white at the list's size (at least 1x1).
   */
  public BufferedImage getBufferedImage() {
    BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(getWidth())),
                                            Math.max(1, (int) Math.ceil(getHeight())),
                                            BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    paint(g);
    g.dispose();
    return image;
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }
}
