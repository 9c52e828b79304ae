package g2d.glyph;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * What a click on a glyph panel can hit: it has bounds in logical coordinates and takes the click.
 */
public interface Glyphish {
  public Rectangle2D getBounds();

  public void mouseClicked(MouseEvent event);
}
