/*
 * A frame that shows help text as HTML in a scrolling pane with a 10-pixel margin. The frame is
 * registered with the shared preferences object under the "HelpWindow_" prefix, and setHTML
 * replaces the whole displayed text.
 */
package g2d.npa;

import g2d.swing.HTMLPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpWindow extends JFrame {
    private final HTMLPane htmlPane = new HTMLPane();
    private final JPanel contentPane = new JPanel(new BorderLayout(10, 10));

    public HelpWindow() {
        super();
        AttackEditor.npaPreferences.manageJFrame(this, "HelpWindow_");
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPane.add(new JScrollPane(htmlPane), BorderLayout.CENTER);
        contentPane.setOpaque(true);
        setContentPane(contentPane);
        // Sizes the frame to its content before any text is set.
        pack();
    }

    public void setHTML(String html) {
        htmlPane.setText(html);
    }
}
