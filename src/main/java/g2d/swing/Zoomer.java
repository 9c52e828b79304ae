package g2d.swing;

/**
 * Something that can be zoomed by a factor, to fit its view, or back to its original size.
 */
public interface Zoomer {
  public void zoom(double factor);

  public void zoomToFit();

  public void zoomToOriginal();
}
