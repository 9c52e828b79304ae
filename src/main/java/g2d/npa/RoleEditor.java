/*
 * A panel for creating or editing a role: a name field, a fresh-names field, and a TermPanel
 * holding the strand's terms, all prefilled when an existing role is given. OK checks that the
 * name is not blank and that the term table is valid. On success it hides the parent window; on
 * failure it shows the reason in the term panel's status. getRole builds a new Role from the
 * current fields only after OK has succeeded.
 */
package g2d.npa;

import g2d.terms.Algebra;
import g2d.terms.Term;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RoleEditor extends JPanel {
    private final Window parent;
    private final AttackEditor editor;
    private final TermPanel termPanel;

    private final JPanel topPanel = new JPanel(new GridLayout(2, 1));

    private final JPanel namePanel = new JPanel();
    private final JLabel nameLabel = new JLabel("Name:");
    private final JTextField nameField = new JTextField(20);

    private final JPanel freshPanel = new JPanel();
    private final JLabel freshLabel = new JLabel("Fresh:");
    private final JTextField freshField = new JTextField(20);

    private final JPanel footer = new JPanel(new BorderLayout(10, 10));
    private final JPanel leftButtons = new JPanel();

    private final JButton okButton = new JButton();
    /**
     * Set only by a successful OK; until then getRole returns null.
     */
    private boolean okayed = false;

    /**
     * A one-element array used as an output slot: isOK and the term table write the failure
     * message here for ok to show.
     */
    private final String[] reason = new String[1];

    /**
     * Construct & arrange GUI elements for editing Protocol roles.
     *
     * @param editor Parent AttackEditor instance
     */
    public RoleEditor(Window parent, AttackEditor editor, Role role) {
        super(new BorderLayout(10, 10));
        this.editor = editor;
        this.parent = parent;

        termPanel = new TermPanel(editor,
                "Strand",
                (role != null) ? role.events : null,
                this.editor.syntax.strandTemplate,
                true);

        namePanel.add(nameLabel);
        namePanel.add(nameField);

        freshPanel.add(freshLabel);
        freshPanel.add(freshField);

        topPanel.add(namePanel);
        topPanel.add(freshPanel);

        if (role != null) {
            nameField.setText(role.name);
            freshField.setText(role.fresh.toString());
        }

        add(topPanel, BorderLayout.NORTH);
        add(new JScrollPane(termPanel), BorderLayout.CENTER);

        okButton.setAction(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                RoleEditor.this.ok();
            }
        });

        footer.add(leftButtons, BorderLayout.WEST);
        leftButtons.add(okButton);

        add(footer, BorderLayout.SOUTH);
    }

    public RoleEditor(Window parent, AttackEditor editor) {
        this(parent, editor, null);
    }

    public Role getRole() {
        Role retval = null;

        // Checks again against the current field text even after OK was accepted.
        if (okayed && isOK()) {
            Algebra algebra = editor.syntax.strandAlgebra;
            String name = nameField.getText();
            String rawFresh = freshField.getText();
            // Fresh text "n m" gives [n, m]; leading spaces would add an empty first name.
            String[] fresh = rawFresh.split("\\s+");
            // No variable declarations are collected, so the new role's sort map is empty.
            String[][] variables = new String[][]{};
            ArrayList<Term> strand = termPanel.table.getTerms();
            retval = new Role(algebra, name, fresh, strand, variables);
        }

        return retval;
    }

    private boolean isOK() {
        String name = nameField.getText();

        // A name made only of spaces counts as missing.
        if (name == null || name.trim().equals("")) {
            reason[0] = "Please enter a name for your role.";
            return false;
        } else if (!termPanel.table.isOK(reason)) {
            return false;
        } else {
            return true;
        }
    }

    private void ok() {
        if (isOK()) {
            okayed = true;
            // The parent window is only hidden, not disposed, so getRole can still read the fields
            // afterwards.
            parent.setVisible(false);
        } else {
            termPanel.setStatus(reason[0], true);
        }
    }
}
