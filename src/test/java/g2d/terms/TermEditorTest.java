/*
 * Tests TermEditor through its Swing widgets on the event thread, the way a user would work it.
 * The main test picks a sort, fills holes by placing the caret and choosing in the combo chooser,
 * undoes a step, and confirms with OK. It then checks that a second editor for the same sort
 * offers the finished term. The find and fill helpers locate widgets by type and button text, so
 * the tests never depend on the editor's fields.
 */
package g2d.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import g2d.npa.examples.Examples;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TermEditorTest {
    static final Algebra NSPK = Examples.NSPK;
    static final Sort MSG = new Sort("Msg");

    /**
     * Depth-first search that returns the first match in component order. A non-null text only
     * works when type is a button class, because the child is cast to AbstractButton.
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            // The search never descends into a JComboBox, so the parts inside a chooser are never
            // matched.
            if (child instanceof Container && !(child instanceof JComboBox)) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts the caret at offset, then enters choice in the chooser that offers. */
    private static void fill(TermEditor editor, int offset, Object choice) {
        ((JTextField) editor.getComponent(1)).setCaretPosition(offset);
        // The first combo box in component order is taken as the chooser for the hole under the
        // caret.
        find(editor, JComboBox.class, null).setSelectedItem(choice);
    }

    @Test
    public void userBuildsATermAndFindsItPooled() throws Exception {
        // invokeAndWait runs the body on the event thread, and a failed assertion inside it comes
        // back as an exception that fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            TermEditor editor = new TermEditor(frame, NSPK, true);
            frame.add(editor);
            frame.pack();
            frame.setVisible(true);
            find(editor, JComboBox.class, null).setSelectedItem(MSG);
            assertEquals("[Msg]", editor.getTerm().toString());
            // Offset 1 lies inside "[Msg]", so that hole is replaced by pk and its two argument
            // holes.
            fill(editor, 1, NSPK.getConstructor("pk"));
            assertEquals("pk([Name], [Msg])", editor.getTerm().toString());
            // In "pk([Name], [Msg])" offset 3 is the '[' of "[Name]", so the text "x" declares a
            // variable of sort Name.
            fill(editor, 3, "x");
            assertEquals("pk(x:Name, [Msg])", editor.getTerm().toString());
            find(editor, AbstractButton.class, "Undo").doClick();
            assertEquals("pk([Name], [Msg])", editor.getTerm().toString());
            fill(editor, 3, NSPK.getConstructor("a"));
            // After "a" fills the Name hole the text is "pk(a, [Msg])", where offset 6 is the '['
            // of the remaining hole.
            fill(editor, 6, "r:Nonce");
            assertEquals(0, editor.getTerm().holeCount());
            find(editor, AbstractButton.class, "OK").doClick();
            assertFalse(frame.isVisible());
            frame.dispose();

            TermEditor next = new TermEditor(null, NSPK, MSG, null, true);
            // An empty entry at offset 1 opens the chooser for the Msg hole, whose items should
            // include the term built above.
            fill(next, 1, "");
            JComboBox<?> chooser = find(next, JComboBox.class, null);
            ArrayList<Object> offered = new ArrayList<Object>();
            for (int i = 0; i < chooser.getItemCount(); i++) {
                offered.add(chooser.getItemAt(i));
            }
            assertTrue(offered.contains(editor.getTerm()));
        });
    }

    @Test
    public void undoBeforeASortLeavesTheSortChooser() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TermEditor editor = new TermEditor(null, NSPK, false);
            // Undo with no step taken yet must leave the sort chooser in place.
            find(editor, AbstractButton.class, "Undo").doClick();
            find(editor, JComboBox.class, null).setSelectedItem(MSG);
            assertEquals("[Msg]", editor.getTerm().toString());
        });
    }

    @Test
    public void givenASortAndNoTermTheEditorOpensOnItsHole() {
        // Only the model is checked, so this test builds the editor without showing it and off the
        // event thread.
        TermEditor editor = new TermEditor(null, NSPK, MSG, null);
        assertTrue(editor.getTerm() instanceof HoleTerm);
        assertEquals(MSG, editor.getTerm().sort());
    }
}
