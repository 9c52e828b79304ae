/*
 * Exercises the attack editor on the NSPK example, mostly through its Swing window. A test opens
 * the editor on the event thread and adds a never pattern for a role with its buttons. It then
 * sets table cells through their combo-box editors, or through modal dialogs that are opened by
 * queued clicks and found by polling. Finally it captures what Print writes to standard output.
 * Three tests need no editor window at all: Protocol's role adding and deleting, and Role.parse
 * refusals. The RoleEditor refusal test builds its editor inside a plain dialog.
 */
package g2d.npa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import g2d.npa.examples.Examples;
import g2d.terms.Term;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class AttackEditorTest {
    private AttackEditor editor;

    @After
    public void tearDown() throws Exception {
        // Disposes every window, dialogs included, so no window from one test is left behind in
        // the next.
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
    }

    /**
     * Returns the callable's value from the event thread and rethrows its checked exception on the
     * test thread. The AtomicReferences hold both because a lambda cannot assign the enclosing
     * locals.
     */
    private static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> x = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception e) {
                x.set(e);
            }
        });
        if (x.get() != null) {
            throw x.get();
        }
        return r.get();
    }

    /**
     * A depth-first search that returns the first match in component order. A matching container
     * is returned before its children are searched, and null means no match anywhere below root.
     */
    private static <T> T find(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Matches the exact label text and returns the first such button found.
     */
    private static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks later, for a button that opens a modal dialog. */
    private static void clickLater(AbstractButton b) {
        // doClick on such a button does not return until the modal dialog closes. Called inside
        // invokeAndWait, it would leave the test thread waiting for ever, so the click is only
        // queued.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds. isShowing skips dialogs
     * already disposed or hidden, and if none appears an AssertionError is thrown.
     */
    private static JDialog waitForDialog(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog d = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** A modal dialog's caller goes on only after the event that closed it. */
    private static void waitEditingStopped(JTable table) throws Exception {
        // The cell editor stays active until the queued click's dialog returns. Polling isEditing
        // therefore waits for the value to be committed, giving up silently after about five
        // seconds.
        for (int i = 0; i < 100 && edt(table::isEditing); i++) {
            Thread.sleep(50);
        }
    }

    private void openEditor() throws Exception {
        // The editor is built and shown on the event thread, as Swing components require.
        editor = edt(() -> {
            AttackEditor e = new AttackEditor(Examples.nspkProtocol(), Examples.NSPK_SYNTAX);
            e.setVisible(true);
            return e;
        });
    }

    private JTable addPatternWith(String role) throws Exception {
        return edt(() -> {
            button(editor, "Add Never Pattern").doClick();
            // The first JList found is taken as the role list. false means the list is not
            // scrolled to the selection.
            find(editor, JList.class, l -> true).setSelectedValue(role, false);
            button(editor, "Add to Never Pattern").doClick();
            // Returns the first table among the never patterns that has at least one row.
            return find(editor.neverPatterns, JTable.class, t -> t.getRowCount() > 0);
        });
    }

    /** Clicks Print and returns what it wrote to standard output. */
    private String print() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Auto-flush and an explicit UTF-8 encoding match the decoding below. The finally block
        // puts the real stream back even if the click fails.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            edt(() -> {
                button(editor, "Print").doClick();
                return null;
            });
        } finally {
            System.setOut(stdout);
        }
        return bytes.toString("UTF-8");
    }

    /** The job: a role in a never pattern, each cell set through its editor, then Print. */
    @Test
    public void setsAPatternThroughTheTableAndPrints() throws Exception {
        openEditor();
        JTable table = addPatternWith("initiator");
        // Column 0 holds the role's name.
        assertEquals("initiator", edt(() -> table.getValueAt(0, 0)));
        edt(() -> {
            table.editCellAt(0, 2);
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(2);
            // The printed pattern below, "initiator 1 2", shows columns 1 and 2 ending up as 1 and
            // 2.
            table.editCellAt(0, 1);
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(1);
            // The cell in column 3 edits through a button, which opens the fresh-set dialog.
            return table.editCellAt(0, 3);
        });
        clickLater((AbstractButton) table.getEditorComponent());
        JDialog fresh = waitForDialog(FreshSetDialog.class);
        edt(() -> {
            // Unticking r1 empties the fresh set, which prints as "()" in the pattern.
            find(fresh, JCheckBox.class, b -> b.getText().equals("r1")).setSelected(false);
            button(fresh, "OK").doClick();
            return null;
        });
        waitEditingStopped(table);
        // The cell in column 4 opens the substitution dialog in the same way.
        edt(() -> table.editCellAt(0, 4));
        clickLater((AbstractButton) table.getEditorComponent());
        JDialog subst = waitForDialog(JDialog.class);
        edt(() -> {
            find(subst, JComboBox.class, c -> c.getItemCount() == 3).setSelectedIndex(1);
            find(subst, JTextField.class, f -> "[Name]".equals(f.getText())).setCaretPosition(1);
            JComboBox<?> ops = find(subst, JComboBox.class, JComboBox::isEditable);
            ops.setSelectedItem(Examples.NSPK.getConstructor("i"));
            // The choices made here print as "B:Name |-> i" in the pattern.
            button(subst, "OK").doClick();
            return null;
        });
        waitEditingStopped(table);
        String printed = print();
        // Print writes the protocol's own text and a newline first. It ends with the list of never
        // patterns.
        assertTrue(printed, printed.startsWith(editor.protocol.toString() + "\n"));
        assertTrue(printed, printed.contains("initiator (r1) (+(pk(B:Name, _;_(A:Name, n(A:Name"));
        assertTrue(printed, printed.endsWith("((initiator 1 2 () (B:Name |-> i)))\n"));
    }

    @Test
    public void tableRowsAndText() throws Exception {
        openEditor();
        JTable table = addPatternWith("responder");
        AttackTableModel model = (AttackTableModel) table.getModel();
        edt(() -> {
            // The table ends with two rows, responder then initiator, so the repeated role and the
            // unknown one add no row.
            model.addRole("responder");
            model.addRole("nobody");
            model.addRole("initiator");
            return null;
        });
        assertEquals(2, model.getRowCount());
        // A new row starts with 3 and 3, the role's fresh set, and an empty substitution.
        assertEquals("((responder 3 3 (r2) ()) (initiator 3 3 (r1) ()))",
                     edt(() -> editor.neverPatterns.toString()));
        edt(() -> {
            // Choosing "Delete" in a row's role cell removes that row, so initiator moves up to
            // row 0.
            table.editCellAt(0, 0);
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("Delete");
            return null;
        });
        assertEquals("initiator", model.getValueAt(0, 0));
        assertEquals(1, model.getRowCount());
    }

    @Test
    public void deletedRoleLeavesThePatternsAndCopyRefusesABlankName() throws Exception {
        openEditor();
        JTable table = addPatternWith("initiator");
        JList<?> roles = edt(() -> {
            // With a row sorter installed, deleting the role also removes its pattern row from the
            // sorted view.
            table.setAutoCreateRowSorter(true);
            button(editor, "Delete Role").doClick();
            return find(editor, JList.class, l -> true);
        });
        assertEquals(0, table.getRowCount());
        // Neither the protocol nor any pattern mentions the deleted role any longer.
        assertFalse(print().contains("initiator"));

        edt(() -> {
            // Selects the role that remains, so Copy Role has a source.
            roles.setSelectedIndex(0);
            return null;
        });
        // OK is pressed while the name field is still blank.
        clickLater(button(editor, "Copy Role"));
        JDialog copy = waitForDialog(JDialog.class);
        edt(() -> {
            button(copy, "OK").doClick();
            return null;
        });
        JLabel refusal = null;
        // The refusal comes from events after the queued dialog, so the test polls for it for
        // about five seconds.
        for (int i = 0; i < 100 && refusal == null; i++) {
            Thread.sleep(50);
            refusal = edt(() -> find(editor, JLabel.class,
                                     l -> l.getText().equals("Please enter a name for your role.")));
        }
        assertNotNull(refusal);
        // The refused copy added no role to the list.
        assertEquals(1, (int) edt(() -> roles.getModel().getSize()));
    }

    @Test
    public void addToNeverPatternWithoutAPatternSaysSo() throws Exception {
        openEditor();
        edt(() -> {
            // A role is selected, but no pattern has been added yet.
            find(editor, JList.class, l -> true).setSelectedIndex(0);
            button(editor, "Add to Never Pattern").doClick();
            return null;
        });
        assertNotNull(find(editor.neverPatterns, JLabel.class,
                           l -> l.getText().equals("No pattern is selected.")));
    }

    @Test
    public void protocolAddsAndDeletes() {
        Protocol protocol = Examples.nspkProtocol();
        Role copy = new Role("initiator2", protocol.getRole("initiator"));
        // addRole returns true for a new role and false for null.
        assertTrue(protocol.addRole(copy));
        assertFalse(protocol.addRole(null));
        assertEquals(copy, protocol.getRole("initiator2"));
        // Protocol's text lists each role on its own tab-indented line.
        assertTrue(protocol.toString().contains("\tinitiator2 (r1) (+(pk("));
        // deleteRole succeeds once, then returns false for the name now gone.
        assertTrue(protocol.deleteRole("initiator2"));
        assertFalse(protocol.deleteRole("initiator2"));
        assertNull(protocol.getRole("initiator2"));
        assertFalse(protocol.toString().contains("initiator2"));
    }

    @Test
    public void roleEditorRefusals() throws Exception {
        openEditor();
        edt(() -> {
            // The RoleEditor sits in a plain dialog owned by the editor. Each failed OK leaves
            // getRole null and shows a message.
            JDialog dialog = new JDialog(editor);
            RoleEditor roleEditor = new RoleEditor(dialog, editor);
            AbstractButton ok = button(roleEditor, "OK");
            ok.doClick();
            assertNull(roleEditor.getRole());
            assertNotNull(find(roleEditor, JLabel.class,
                               l -> l.getText().equals("Please enter a name for your role.")));
            find(roleEditor, JTextField.class, f -> true).setText("spy");
            TermPanel.TermTable events = find(roleEditor, TermPanel.TermTable.class, t -> true);
            // expand(null) on a constructor gives a term whose arguments are holes, printed here
            // as "+([Msg])". Events are numbered from 1 in the message.
            Term plus = Examples.NSPK.getConstructor("+").expand(null);
            events.addTerm(plus);
            ok.doClick();
            assertNull(roleEditor.getRole());
            assertNotNull(find(roleEditor, JLabel.class,
                               l -> l.getText().equals("Event 1 still has holes: +([Msg])")));
            Term a = new g2d.terms.OpTerm(Examples.NSPK.getConstructor("a"), new Term[0]);
            // Position 0 is the smallest subterm at the start, here the one hole, since each
            // subterm's position comes after its arguments' positions. A null Subsorter is passed.
            events.setTerm(0, plus.expand(plus.getSubtermPositions().get(0), a, null));
            ok.doClick();
            assertEquals("spy () (+(a), (nil).SMsgList-R) ()", roleEditor.getRole().toString());
            return null;
        });
    }

    @Test
    public void freshSetDialogCancelKeepsTheCell() throws Exception {
        openEditor();
        JTable table = addPatternWith("initiator");
        edt(() -> table.editCellAt(0, 3));
        clickLater((AbstractButton) table.getEditorComponent());
        JDialog fresh = waitForDialog(FreshSetDialog.class);
        edt(() -> {
            // The only fresh-name box is unticked, then Cancel is pressed.
            find(fresh, JCheckBox.class, b -> true).setSelected(false);
            button(fresh, "Cancel").doClick();
            return null;
        });
        waitEditingStopped(table);
        // The cell still shows r1, so Cancel discarded the unticking.
        assertEquals("r1", edt(() -> table.getValueAt(0, 3).toString()));
    }

    @Test
    public void roleParseErrors() {
        // Each row breaks one part of a role's shape. The rows give: too few parts, a string where
        // an array is expected, an unknown constructor, pk with one argument, one variable given
        // two sorts, and a pair lacking its second string.
        Object[][] bad = {
            {"x"},
            {"x", "r", new Object[][]{}, new String[][]{}},
            {"x", new String[]{}, new Object[][]{{"nope"}}, new String[][]{}},
            {"x", new String[]{}, new Object[][]{{"pk", "a"}}, new String[][]{}},
            {"x", new String[]{}, new Object[][]{}, new String[][]{{"A", "Name"}, {"A", "Msg"}}},
            {"x", new String[]{}, new Object[][]{}, new String[][]{{"A"}}},
        };
        for (Object[] raw : bad) {
            try {
                Role.parse(Examples.NSPK, raw);
                // fail throws an AssertionError, which the catch for IllegalArgumentException does
                // not swallow.
                fail("parsed " + java.util.Arrays.deepToString(raw));
            } catch (IllegalArgumentException expected) {
                // refused, as it should be
            }
        }
    }
}
