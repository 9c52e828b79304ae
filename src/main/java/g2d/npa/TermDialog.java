package g2d.npa;

import g2d.terms.Term;
import g2d.terms.TermEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modal dialog around a TermEditor. The editor's OK hides the dialog and so hands its term on;
 * Discard (Close while there is no editor), or closing the window, hands on nothing. Make the
 * dialog first, since the TermEditor needs it as its parent, then give it the editor with
 * setTermEditor.
 */
class TermDialog extends JDialog {
    private final Component owner;
    /**
     * Wide enough for the chooser that the editor shows once a subterm is clicked.
     */
    private final JPanel center = new JPanel(new BorderLayout()) {
        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            return new Dimension(Math.max(size.width, 580), size.height);
        }
    };
    private final JButton discard = new JButton("Close");
    private TermEditor termEditor = null;
    private boolean discarded = false;

    TermDialog(Component owner, String title, Component top) {
        super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title,
              ModalityType.APPLICATION_MODAL);
        this.owner = owner;
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                discarded = true;
            }
        });

        discard.addActionListener(e -> {
            discarded = true;
            setVisible(false);
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(discard);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        if (top != null) {
            content.add(top, BorderLayout.NORTH);
        }
        content.add(center, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
    }

    /**
     * Shows this TermEditor in place of the one before.
     */
    void setTermEditor(TermEditor termEditor) {
        center.removeAll();
        this.termEditor = termEditor;
        center.add(termEditor, BorderLayout.CENTER);
        center.revalidate();
        center.repaint();
        discard.setText("Discard");
        if (isVisible()) {
            pack();
        }
    }

    /**
     * Shows the dialog and waits.
     *
     * @return the editor's term after OK, or null after Discard or a close
     */
    Term showDialog() {
        discarded = false;
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
        return (discarded || termEditor == null) ? null : termEditor.getTerm();
    }
}
