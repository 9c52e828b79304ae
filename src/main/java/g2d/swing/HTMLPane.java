package g2d.swing;

import javax.swing.JEditorPane;

/**
 * A read-only pane that shows HTML, set with setText.
 */
public class HTMLPane extends JEditorPane {
    public HTMLPane() {
        super("text/html", "");
        setEditable(false);
    }

    @Override
    public void setText(String html) {
        super.setText(html);
        // Back to the top, since setText leaves the caret (and so the view) at the end.
        setCaretPosition(0);
    }
}
