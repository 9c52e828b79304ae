package g2d.swing;

/**
 * Told the new zoom scale after each zoom of a Zoomer.
 */
public interface ZoomListener {
  public void zoomChanged(double factor);
}
