package g2d.glyphviewer;

import g2d.glyph.Glyph;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * South-east panel of a GlyphView: the label of the glyph last clicked, blank when none.
 */
@SuppressWarnings("serial")
public class SEPanel extends JPanel {
  private final GlyphView view;
  final JLabel label = new JLabel(" ");

  public SEPanel(GlyphView view) {
    super(new BorderLayout());
    this.view = view;
    setBorder(BorderFactory.createTitledBorder("Clicked glyph"));
    add(label, BorderLayout.CENTER);
  }

  /**
   * Shows the view's clicked glyph again.
   */
  public void stateChanged(ChangeEvent event) {
    Glyph clicked = (view.glyphs == null) ? null : view.glyphs.getClicked();
    label.setText(clicked == null ? " " : clicked.getLabel());
  }
}
