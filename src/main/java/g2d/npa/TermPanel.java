/*
 * Keeps an ordered list of terms shown one per row in a TermTable, with Add, Edit and Delete
 * buttons on a StatusBar. Add and Edit each open a fresh modal TermDialog holding a TermEditor
 * over the editor's strand algebra, starting from the template or the selected row's term. The
 * term accepted with OK goes back into the table, and the outcome is reported on the status bar.
 * TermTable owns the list and fires a model event after each change so the view stays in step;
 * isOK rejects a list in which any event still has holes.
 */
package g2d.npa;

import g2d.netviewer.StatusBar;
import g2d.terms.Algebra;
import g2d.terms.Term;
import g2d.terms.TermEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A list of terms, one a row, built and changed term by term with a TermEditor over the syntax's
 * algebra: Add starts from the template, Edit from the selected row's term.
 */
public class TermPanel extends JPanel {
    public final TermTable table = new TermTable();

    private final AttackEditor editor;
    private final String title;
    private final Term template;
    /**
     * Handed to every TermEditor this panel opens.
     */
    private final boolean usePool;
    private final StatusBar statusBar;

    public TermPanel(AttackEditor editor, String title, ArrayList<Term> terms, Term template,
                     boolean usePool) {
        super(new BorderLayout());
        this.editor = editor;
        this.title = title;
        this.template = template;
        this.usePool = usePool;
        // A null list gives an empty table.
        if (terms != null) {
            for (Term term : terms) {
                table.addTerm(term);
            }
        }

        statusBar = new StatusBar(title + ":");
        JButton add = new JButton("Add");
        add.addActionListener(e -> add());
        JButton edit = new JButton("Edit");
        edit.addActionListener(e -> edit());
        JButton delete = new JButton("Delete");
        delete.addActionListener(e -> delete());
        statusBar.addButton(add);
        statusBar.addButton(edit);
        statusBar.addButton(delete);

        // Sizes the scroll viewport to eight rows high and 560 pixels wide.
        table.setPreferredScrollableViewportSize(new Dimension(560, 8 * table.getRowHeight()));

        add(statusBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setStatus(String message, boolean error) {
        statusBar.setStatus(message, error);
    }

    /**
     * Read from the editor's syntax on each call rather than kept in a field.
     */
    private Algebra algebra() {
        return editor.syntax.strandAlgebra;
    }

    /**
     * Opens a TermEditor on start in a modal dialog.
     *
     * @return its term after OK, or null when the dialog was discarded
     */
    private Term editTerm(String dialogTitle, Term start) {
        TermDialog dialog = new TermDialog(this, dialogTitle, null);
        dialog.setTermEditor(new TermEditor(dialog, algebra(), start, usePool));
        Term term = dialog.showDialog();
        // Each call makes its own dialog, so it is disposed once the modal showDialog has returned
        // and the term has been taken.
        dialog.dispose();
        return term;
    }

    private void add() {
        Term term = editTerm("Add to " + title, template);
        if (term != null) {
            table.addTerm(term);
            // After the add, the row count is the new row's 1-based number: a third term reports
            // "Added event 3."
            setStatus("Added event " + table.getRowCount() + ".", false);
        }
    }

    private void edit() {
        int row = table.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected, so Edit asks for a selection instead.
        if (row == -1) {
            setStatus("Select an event to edit.", true);
            return;
        }
        // Rows are 0-based, but messages and titles use the 1-based number shown in the "#"
        // column.
        Term term = editTerm("Edit event " + (row + 1), table.getTerm(row));
        if (term != null) {
            table.setTerm(row, term);
            setStatus("Changed event " + (row + 1) + ".", false);
        }
    }

    private void delete() {
        int row = table.getSelectedRow();
        if (row == -1) {
            setStatus("Select an event to delete.", true);
            return;
        }
        table.removeTerm(row);
        setStatus("Deleted event " + (row + 1) + ".", false);
    }

    /**
     * The table of terms, one a row.
     */
    public static class TermTable extends JTable {
        /**
         * The model reads this list directly, so it must change only through addTerm, setTerm and
         * removeTerm, which fire the matching model events.
         */
        private final ArrayList<Term> terms = new ArrayList<Term>();
        private final AbstractTableModel model = new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return terms.size();
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int column) {
                return column == 0 ? "#" : "Event";
            }

            @Override
            public Object getValueAt(int row, int column) {
                // The "#" column is computed from the row index, so deleting a row renumbers every
                // row below it.
                return column == 0 ? (Object) (row + 1) : terms.get(row);
            }
        };

        TermTable() {
            setModel(model);
            // Single selection means getSelectedRow names the one row that Edit and Delete act on.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            getTableHeader().setReorderingAllowed(false);
            getColumnModel().getColumn(0).setMaxWidth(40);
        }

        /**
         * The terms in row order, in a new list.
         */
        public ArrayList<Term> getTerms() {
            return new ArrayList<Term>(terms);
        }

        Term getTerm(int row) {
            return terms.get(row);
        }

        void addTerm(Term term) {
            terms.add(term);
            // The new term is the last element, so the inserted range is just index size - 1.
            model.fireTableRowsInserted(terms.size() - 1, terms.size() - 1);
        }

        void setTerm(int row, Term term) {
            terms.set(row, term);
            model.fireTableRowsUpdated(row, row);
        }

        void removeTerm(int row) {
            terms.remove(row);
            model.fireTableRowsDeleted(row, row);
        }

        /**
         * False, with reason[0] naming it, when an event still has holes.
         */
        public boolean isOK(String[] reason) {
            // The caller must pass an array of at least one element. The scan stops at the first
            // event with holes, so only that event is named.
            for (int i = 0; i < terms.size(); i++) {
                if (terms.get(i).holeCount() > 0) {
                    reason[0] = "Event " + (i + 1) + " still has holes: " + terms.get(i);
                    return false;
                }
            }
            return true;
        }
    }
}
