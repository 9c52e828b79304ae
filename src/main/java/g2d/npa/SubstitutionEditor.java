package g2d.npa;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * The cell editor of a never pattern's Substitution column, made like FreshSetEditor (whose button,
 * row and column it reuses): the button opens a SubstitutionDialog, and what it gives becomes the
 * cell's value.
 */
public class SubstitutionEditor extends FreshSetEditor {
    private Substitution currentSubstitution;

    public SubstitutionEditor(AttackEditor editor, JTable table, Role role) {
        super(editor, table, role);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (EDIT.equals(e.getActionCommand())) {
            SubstitutionDialog dialog =
                new SubstitutionDialog(editor, table, role, currentSubstitution);
            currentSubstitution = dialog.showDialog();
            fireEditingStopped();
        }
    }

    @Override
    public Object getCellEditorValue() {
        return currentSubstitution;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        currentSubstitution = (Substitution) value;
        this.row = row;
        this.column = column;
        return button;
    }
}
