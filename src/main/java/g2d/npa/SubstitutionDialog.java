package g2d.npa;

import g2d.terms.Sort;
import g2d.terms.Term;
import g2d.terms.TermEditor;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists a role's variables; for the one chosen, a TermEditor over the role's algebra, starting at a
 * hole of the variable's sort (or at its value so far), builds its value. The editor's OK gives a
 * new Substitution with that value; Discard or a close gives the old one back.
 */
class SubstitutionDialog {
    final TermDialog dialog;
    private final Role role;
    private final Substitution current;
    private final String[] variables;
    private final JComboBox<String> chooser = new JComboBox<String>();

    /**
     * @param current the cell's value; a new, empty one is used when it is null or belongs to an
     *                older role of the same name
     */
    SubstitutionDialog(AttackEditor editor, Component owner, Role role, Substitution current) {
        this.role = role;
        if (role != null && (current == null || current.role != role)) {
            current = new Substitution(role, editor.protocol);
        }
        this.current = current;
        this.variables = (role == null) ? new String[0] : current.variables();

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        String title;
        if (role == null) {
            title = "Substitution";
            top.add(new JLabel("This role is no longer in the protocol."));
        } else if (variables.length == 0) {
            title = "Substitution for " + role.name;
            top.add(new JLabel("Role " + role.name + " has no variables."));
        } else {
            title = "Substitution for " + role.name;
            for (String var : variables) {
                chooser.addItem(var + " : " + role.typeof.get(var));
            }
            top.add(new JLabel("Variable:"));
            top.add(chooser);
        }
        dialog = new TermDialog(owner, title, top);
        if (variables.length > 0) {
            chooser.addActionListener(e -> showVariable());
            showVariable();
        }
    }

    /**
     * A new TermEditor for the chosen variable.
     */
    private void showVariable() {
        String var = variables[chooser.getSelectedIndex()];
        Sort sort = new Sort(role.typeof.get(var));
        dialog.setTermEditor(new TermEditor(dialog, role.algebra, sort, current.get(var), true));
    }

    /**
     * @return a new Substitution after OK, else the one given (or null for a role that is gone)
     */
    Substitution showDialog() {
        Term value = dialog.showDialog();
        dialog.dispose();
        if (value == null) {
            return current;
        }
        return current.with(variables[chooser.getSelectedIndex()], value);
    }
}
