/*
 * Base frame for the tool's windows. Each instance gets a number from a static counter, is
 * disposed when closed, and saves the shared preferences whenever it is disposed.
 */
package g2d.npa;

import g2d.util.Preferences;

import javax.swing.JFrame;

public class NPAFrame extends JFrame {
    public static final Preferences npaPreferences = new Preferences(NPAFrame.class);
    private static int counter = 0;
    public final int id;

    public NPAFrame(String title, String ilk) {
        super(title);
        // Ids start at 0 and rise by one with each frame built.
        id = counter++;
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        npaPreferences.manageJFrame(this, ilk);
    }

    @Override
    public void dispose() {
        super.dispose();
        npaPreferences.save();
    }
}
