/*
 * A panel that lists NeverPattern entries in a one-column grid, with Add and Delete buttons in its
 * status bar. Every pattern's selection button joins one ButtonGroup, so adding a pattern makes it
 * the single selected one. addRole forwards a role only to the selected pattern's attack table,
 * while removeRole reaches every pattern. patternList mirrors the components placed in the
 * patterns panel. The grid's row count starts at 4 and doubles whenever the list fills it.
 */
package g2d.npa;

import g2d.netviewer.StatusBar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Handles display and editing for Never Patterns
 */
public class NeverPatterns extends JPanel {
    public final StatusBar statusBar = new StatusBar("Never Patterns:");

    private final JButton addButton = new JButton();
    private final JButton deleteButton = new JButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Row capacity of the grid; add doubles it once the list reaches it, and clear resets it to 4.
     */
    private int rows = 4;
    private GridLayout layout = new GridLayout(rows, 1);
    private final JPanel patterns = new JPanel(layout);
    private final ArrayList<NeverPattern> patternList = new ArrayList<NeverPattern>();
    private final AttackEditor editor;

    public void clear() {
        // A new group drops the old membership of the buttons removed below.
        buttonGroup = new ButtonGroup();
        rows = 4;
        layout.setRows(rows);
        for (NeverPattern pattern : patternList) {
            patterns.remove(pattern);
        }
        patternList.clear();
        validate();
        repaint();
    }

    /**
     * Constructs panel and add GUI elements.
     */
    public NeverPatterns(AttackEditor editor) {
        super(new BorderLayout(10, 10));

        this.editor = editor;

        addButton.setAction(new AbstractAction("Add Never Pattern") {
            @Override
            public void actionPerformed(ActionEvent e) {
                NeverPatterns.this.add();
            }
        });

        deleteButton.setAction(new AbstractAction("Delete Selected") {
            @Override
            public void actionPerformed(ActionEvent e) {
                NeverPatterns.this.delete();
            }
        });

        statusBar.buttons.add(addButton);
        statusBar.buttons.add(deleteButton);


        add(statusBar, BorderLayout.NORTH);
        add(new JScrollPane(patterns), BorderLayout.CENTER);
    }

    /**
     * If certain NeverPatterns are selected, attempts to add
     * specified role.
     */
    public void addRole(String role) {
        boolean added = false;

        // All selection buttons share one ButtonGroup, so at most one pattern is selected and the
        // role reaches at most one table.
        for (NeverPattern pattern : patternList) {
            if (pattern.selected.isSelected()) {
                pattern.attackTable.addRole(role);
                added = true;
            }
        }

        // Repaints only when a selected pattern was found, whether or not its table accepted the
        // role.
        if (added) {
            repaint();
        }
    }

    /**
     * Removes the role's rows from every pattern, selected or not.
     */
    public void removeRole(String role) {
        for (NeverPattern pattern : patternList) {
            pattern.attackTable.removeRole(role);
        }
        repaint();
    }

    public boolean hasSelectedPattern() {
        for (NeverPattern pattern : patternList) {
            if (pattern.selected.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Respond to "Add" button by adding new NeverPattern.
     */
    private void add() {
        NeverPattern pattern = new NeverPattern(editor);
        // Invalidated before the grid changes and validated afterwards, so the layout is redone
        // once.
        invalidate();

        // For example, a fifth pattern finds 4 in a 4-row grid and doubles the rows to 8; the
        // ninth doubles them to 16.
        if (patternList.size() == rows) {
            rows = 2 * rows;
            layout.setRows(rows);
        }

        buttonGroup.add(pattern.selected);
        // Selecting the new button through the group deselects whichever pattern was selected
        // before.
        pattern.selected.setSelected(true);
        patterns.add(pattern);
        patternList.add(pattern);
        validate();
        repaint();
    }

    /**
     * Respond to "Delete" button by removing selected pattern(s).
     */
    private void delete() {
        int size = patternList.size() - 1;
        invalidate();
        // Runs backward so removing index i never shifts the entries still to be checked.
        for (int i = size; i >= 0; i--) {
            NeverPattern pattern = patternList.get(i);
            if (pattern.selected.isSelected()) {
                patterns.remove(pattern);
                buttonGroup.remove(pattern.selected);
                patternList.remove(i);
            }
        }
        // Leaves no pattern selected after a delete, so hasSelectedPattern is false until the user
        // picks one.
        buttonGroup.clearSelection();
        validate();
        repaint();
    }

    /**
     * Represent this NeverPatterns instance as a String
     * representation of the contained NeverPattern patterns.
     */
    @Override
    public String toString() {
        // The patterns' strings are joined with no separator; an empty list gives "".
        String npsString = "";
        for (NeverPattern pattern : patternList) {
            npsString = npsString + pattern.toString();
        }
        return npsString;
    }
}
