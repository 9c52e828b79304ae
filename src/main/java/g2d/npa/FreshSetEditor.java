package g2d.npa;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The cell editor is a borderless button. Clicking it opens a FreshSetDialog, and the dialog's
 * selection becomes the cell value.
 */
public class FreshSetEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
    protected final AttackEditor editor;
    protected final JTable table;
    protected final Role role;
    protected int row;
    protected int column;
    protected FreshSet currentFreshSet;
    JButton button;
    protected static final String EDIT = "edit";

    public FreshSetEditor(AttackEditor editor, JTable table, Role role) {
        this.editor = editor;
        this.table = table;
        this.role = role;

        //Set up the editor (from the table's point of view),
        //which is a button.
        //This button brings up the entry dialog when clicked.
        button = new JButton();
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    /**
     * Respond to user clicking on button to bring up dialog for entry/edit.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (EDIT.equals(e.getActionCommand())) {
            // Row and column are those recorded by the last getTableCellEditorComponent call.
            FreshSetDialog dialog = new FreshSetDialog(editor, table, role, row, column);
            dialog.setVisible(true);
            // The selection is read as soon as setVisible returns. Whatever getSelected gives then
            // is handed to the table when editing stops.
            currentFreshSet = dialog.getSelected();
            fireEditingStopped();
        }
    }

    /**
     * Return the last FreshSet specified in FreshSetDialog
     */
    @Override
    public Object getCellEditorValue() {
        return currentFreshSet;
    }

    /**
     * Implement the one method defined by TableCellEditor.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        // Starts from the cell's current value, so editing that stops without a click returns the
        // value unchanged.
        currentFreshSet = (FreshSet) value;
        this.row = row;
        this.column = column;
        return button;
    }

}
