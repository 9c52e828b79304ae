package g2d.glyphviewer;

import g2d.glyph.GlyphList;
import g2d.tabwin.TabWindow;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the layout renderer, which is not here: reads a drawing from a text file, a line a
 * glyph, "box X Y W H LABEL" or "oval X Y W H LABEL" (blank lines skipped), and shows it in a
 * GlyphView in a TabWindow.
 */
public class GlyphFile {
  public static GlyphList read(BufferedReader in) throws IOException {
    GlyphList glyphs = new GlyphList();
    int number = 0;
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      number++;
      String[] f = line.trim().split("\\s+", 6);
      if (f[0].isEmpty()) {
        continue;
      }
      try {
        double[] d = new double[4];
        for (int i = 0; i < 4; i++) {
          d[i] = Double.parseDouble(f[i + 1]);
        }
        if (f[0].equals("box")) {
          glyphs.add(new Rectangle2D.Double(d[0], d[1], d[2], d[3]), f[5]);
        } else if (f[0].equals("oval")) {
          glyphs.add(new Ellipse2D.Double(d[0], d[1], d[2], d[3]), f[5]);
        } else {
          throw new IllegalArgumentException(f[0]);
        }
      } catch (RuntimeException e) {
        throw new IOException("line " + number + ": expected box|oval X Y W H LABEL: " + line);
      }
    }
    return glyphs;
  }

  /**
   * Reads the file and opens it; on an unreadable or bad file, prints why and exits with 1.
   */
  public static void main(String path) {
    try (BufferedReader in = new BufferedReader(new FileReader(path))) {
      GlyphList glyphs = read(in);
      SwingUtilities.invokeLater(() -> {
        TabWindow window = new TabWindow("Glyph Viewer");
        window.addTab(new GlyphView(glyphs, new File(path).getName(), path));
        window.setSize(900, 650);
        window.setVisible(true);
      });
    } catch (IOException e) {
      System.err.println("glyphs: " + path + ": " + e.getMessage());
      System.exit(1);
    }
  }
}
