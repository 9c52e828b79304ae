package g2d.npa;

import g2d.terms.Term;
import g2d.terms.TermEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
    private final JLabel message = new JLabel(" ");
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
        message.setForeground(Color.RED);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.CENTER);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(discard);
        south.add(right, BorderLayout.EAST);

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
     * @param complete whether the term must have no holes left; OK on one that has shows the
     *                 dialog again, saying so
     * @return the editor's term after OK, or null after Discard or a close
     */
    Term showDialog(boolean complete) {
        discarded = false;
        message.setText(" ");
        pack();
        setLocationRelativeTo(owner);
        while (true) {
            setVisible(true);
            if (discarded || termEditor == null) {
                return null;
            }
            Term term = termEditor.getTerm();
            if (term == null) {
                message.setText("There is no term yet.");
            } else if (complete && term.holeCount() > 0) {
                message.setText("Fill every hole first, or Discard.");
            } else {
                return term;
            }
        }
    }
}
