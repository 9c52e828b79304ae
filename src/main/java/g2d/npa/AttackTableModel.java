/*
 * Keeps the table of roles chosen for one attack pattern as six parallel lists indexed by row:
 * role name, bar, height, ceiling, fresh set and substitution. Rows enter through addRole, which
 * looks the name up in the editor's protocol and seeds bar, height and ceiling from the role's
 * event count. Rows leave through removeRole, through a "Delete" written into the Role cell, or
 * through clear. Every removal goes through removeRow, so the six lists keep the same length.
 * toStringBuffer writes all rows as one parenthesized list.
 */
package g2d.npa;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class AttackTableModel extends AbstractTableModel {
    private final AttackEditor editor;
    /**
     * Index i of every list below describes row i, and getRowCount reads only the size of roles,
     * so all six lists must grow and shrink together.
     */
    private ArrayList<String> roles = new ArrayList<String>();
    private ArrayList<Integer> bars = new ArrayList<Integer>();
    private ArrayList<Integer> heights = new ArrayList<Integer>();
    /**
     * Ceilings are added and removed with the other lists but back no column; they are read only
     * through getCeiling.
     */
    private ArrayList<Integer> ceilings = new ArrayList<Integer>();
    private ArrayList<FreshSet> fresh = new ArrayList<FreshSet>();
    private ArrayList<Substitution> substitutions = new ArrayList<Substitution>();

    static final String[] columnNames = new String[]{
        "Role",
        "Bar",
        "Height",
        "Fresh Set",
        "Substitution"
    };

    public AttackTableModel(AttackEditor editor) {
        this.editor = editor;
    }

    /**
     * Remove entire contents from table.
     */
    public void clear() {
        int rows = getRowCount();
        // Walks from the last row down so each removal leaves the indices still to be visited
        // unchanged; removing upward from index 0 would skip every other row.
        for (int i = rows; i > 0; i--) {
            removeRow(i - 1);
        }
    }

    /** Standard TableModel routines: **/

    @Override
    public int getRowCount() {
        return roles.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 is the role name, 1 the bar, 2 the height and 3 the fresh set; any other
        // column, including 4, falls through to the substitution.
        if (column == 0) {
            return roles.get(row);
        } else if (column == 1) {
            return bars.get(row);
        } else if (column == 2) {
            return heights.get(row);
        } else if (column == 3) {
            return fresh.get(row);
        } else {
            return substitutions.get(row);
        }
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // All five columns report themselves editable.
        return (col == 0 || col == 1 || col == 2 || col == 3 || col == 4);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // An edit to the Role cell never renames the row: the value is taken as an action
            // string, and only "Delete" has an effect.
            tosser(row, (String) value);
        } else if (column == 1) {
            // The casts expect each column's editor to return an Integer, FreshSet or
            // Substitution; any other type throws ClassCastException.
            bars.set(row, (Integer) value);
        } else if (column == 2) {
            heights.set(row, (Integer) value);
        } else if (column == 3) {
            fresh.set(row, (FreshSet) value);
        } else if (column == 4) {
            substitutions.set(row, (Substitution) value);
        }
    }


    /**
     * Respond to an action on the Role cell; "Delete" removes the row.
     */
    void tosser(int row, String action) {
        // Calling equals on the constant means a null action is ignored rather than throwing.
        if ("Delete".equals(action)) {
            removeRow(row);
        }
    }

    int getBar(int row) {
        return bars.get(row).intValue();
    }

    int getCeiling(int row) {
        return ceilings.get(row).intValue();
    }

    int getHeight(int row) {
        return heights.get(row).intValue();
    }

    FreshSet getFreshSet(int row) {
        return fresh.get(row);
    }

    Role getRole(int row) {
        // A row stores only the role's name, so the Role object is looked up again through the
        // editor's protocol on each call.
        String role_id = roles.get(row);
        return editor.protocol.getRole(role_id);
    }

    private void removeRow(int row) {
        roles.remove(row);
        bars.remove(row);
        heights.remove(row);
        ceilings.remove(row);
        fresh.remove(row);
        substitutions.remove(row);
        // Fires one deletion event per row, so clear sends one event for each row it removes.
        fireTableRowsDeleted(row, row);
    }

    protected void addRole(String role) {
        Role roleObj = editor.protocol.getRole(role);

        // Unknown names and names already in the table are ignored, so a role appears at most
        // once. For example, a role with 3 events gets bar 3, height 3 and ceiling 3.
        if (roleObj != null && !roles.contains(role)) {
            int height = roleObj.events.size();
            roles.add(role);
            bars.add(height);
            heights.add(height);
            ceilings.add(height);
            // The row holds the role's own FreshSet instance, not a new list.
            fresh.add(roleObj.fresh);
            substitutions.add(new Substitution(roleObj, editor.protocol));

            fireTableStructureChanged();
        }
    }

    protected void removeRole(String role) {
        int index = roles.indexOf(role);
        if (index != -1) {
            removeRow(index);
            // After removeRow's deletion event, this also tells views to reload every row.
            fireTableDataChanged();
        }
    }

    /**
     * Writes one group per row as (name bar height (fresh) (substitution)). For example, role A
     * with bar 2, height 3 and fresh set "n m" gives "((A 2 3 (n m) (...)))". An empty table gives
     * "()", and a null substitution leaves its parentheses empty.
     */
    protected void toStringBuffer(StringBuffer sb) {
        int rc = getRowCount();
        boolean nonempty = false;
        sb.append("(");
        for (int row = 0; row < rc; row++) {
            Substitution subst = substitutions.get(row);
            FreshSet frosh = fresh.get(row);
            if (nonempty) sb.append(" ");
            sb.append("(");
            sb.append(roles.get(row));
            sb.append(" ");
            sb.append(bars.get(row));
            sb.append(" ");
            sb.append(heights.get(row));
            sb.append(" ");
            sb.append("(");
            sb.append(frosh.toString());
            sb.append(")");
            sb.append(" ");
            sb.append("(");
            if (subst != null) sb.append(subst.toMaudeString());
            sb.append(")");
            sb.append(")");
            nonempty = true;
        }
        sb.append(")");
    }
}
