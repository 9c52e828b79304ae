package g2d.glyph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * A rectangle or an ellipse with a label inside it, in logical coordinates. Made by
 * GlyphList.add, so it knows the list it belongs to.
 */
public class Glyph implements Glyphish {
  private final GlyphList list;
  final RectangularShape shape;
  private final String label;

  Glyph(GlyphList list, RectangularShape shape, String label) {
    this.list = list;
    this.shape = shape;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public Rectangle2D getBounds() {
    return shape.getBounds2D();
  }

  /**
   * Makes this the list's clicked glyph. It sets and never toggles, so clicking it again changes
   * nothing.
   */
  public void mouseClicked(MouseEvent event) {
    list.setClicked(this);
  }

  /**
   * Filled yellow when it is the list's clicked glyph, white otherwise; the label is centered.
   */
  void paint(Graphics2D g) {
    g.setColor(list.getClicked() == this ? Color.YELLOW : Color.WHITE);
    g.fill(shape);
    g.setColor(Color.BLACK);
    g.draw(shape);
    FontMetrics fm = g.getFontMetrics();
    g.drawString(label, (float) (shape.getCenterX() - fm.stringWidth(label) / 2.0),
                 (float) (shape.getCenterY() + (fm.getAscent() - fm.getDescent()) / 2.0));
  }
}
