package g2d.netviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A line of text after a fixed label, with room on the right for buttons and choosers. An error
 * shows in red.
 */
public class StatusBar extends JPanel {
    /**
     * Holds the bar's buttons and choosers; callers may add and remove components here directly.
     */
    public final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private final JLabel status = new JLabel();
    private final Color normal = status.getForeground();

    public StatusBar(String label) {
        super(new BorderLayout(5, 0));
        JPanel text = new JPanel(new BorderLayout(5, 0));
        text.add(new JLabel(label), BorderLayout.WEST);
        text.add(status, BorderLayout.CENTER);
        add(text, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    public void addButton(JButton button) {
        buttons.add(button);
        revalidate();
    }

    public void setStatus(String message) {
        setStatus(message, false);
    }

    public void setStatus(String message, boolean error) {
        status.setForeground(error ? Color.RED : normal);
        status.setText(message);
    }
}
