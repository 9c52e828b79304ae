package g2d.util;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.prefs.BackingStoreException;

import javax.swing.JFrame;

/**
 * Remembers window bounds between runs, one entry per key, in the user preferences of a class's
 * package.
 */
public class Preferences {
    private final java.util.prefs.Preferences node;

    public Preferences(Class<?> owner) {
        node = java.util.prefs.Preferences.userNodeForPackage(owner);
    }

    /**
     * Gives the frame the bounds last stored under key, if any, and stores its bounds again
     * whenever it is moved or resized.
     */
    public void manageJFrame(final JFrame frame, final String key) {
        String stored = node.get(key, null);
        if (stored != null) {
            String[] parts = stored.split(",");
            if (parts.length == 4) {
                try {
                    frame.setBounds(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                                    Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                } catch (NumberFormatException e) {
                    System.err.println("Preferences: bad bounds under " + key + ": " + stored);
                }
            }
        }
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                record();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                record();
            }

            private void record() {
                Rectangle r = frame.getBounds();
                node.put(key, r.x + "," + r.y + "," + r.width + "," + r.height);
            }
        });
    }

    public void save() {
        try {
            node.flush();
        } catch (BackingStoreException e) {
            System.err.println("Preferences.save: " + e);
        }
    }
}
