package g2d.npa;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * One never pattern: a table of roles, each with its bar, height, fresh set and substitution, and a
 * radio button that selects the pattern for Add to Never Pattern.
 */
public class NeverPattern extends JPanel {
    private static int counter = 0;

    public final JRadioButton selected;
    public final AttackTableModel attackTable;
    final JTable table;
    private final AttackEditor editor;

    public NeverPattern(AttackEditor editor) {
        super(new BorderLayout());
        this.editor = editor;
        counter++;
        selected = new JRadioButton("Never Pattern " + counter);
        attackTable = new AttackTableModel(editor);
        table = new JTable(attackTable) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return editorFor(row, convertColumnIndexToModel(column));
            }
        };
        table.getTableHeader().setReorderingAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(520, 4 * table.getRowHeight()));

        add(selected, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Made anew for each edit, since AttackTableModel.addRole fires a structure change that drops
     * editors set on the columns, and the choices depend on the row.
     */
    private TableCellEditor editorFor(int row, int column) {
        switch (column) {
        case 0:
            return comboEditor(new Object[]{attackTable.getValueAt(row, 0), "Delete"});
        case 1:
            return comboEditor(range(attackTable.getHeight(row)));
        case 2:
            return comboEditor(range(attackTable.getCeiling(row)));
        case 3:
            return new FreshSetEditor(editor, table, attackTable.getRole(row));
        default:
            return new SubstitutionEditor(editor, table, attackTable.getRole(row));
        }
    }

    private static TableCellEditor comboEditor(Object[] items) {
        return new DefaultCellEditor(new JComboBox<Object>(items));
    }

    /**
     * 0 to top.
     */
    private static Integer[] range(int top) {
        Integer[] retval = new Integer[top + 1];
        for (int i = 0; i <= top; i++) {
            retval[i] = i;
        }
        return retval;
    }

    /**
     * The pattern as AttackTableModel writes it.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        attackTable.toStringBuffer(sb);
        return sb.toString();
    }
}
