/*
 * Checks the settings tabs of PLAPanel against a small graph: two plain occurrences, one context
 * occurrence and three rules. Each SettingsMode card has one JTable, found by the mode's ordinal
 * in component order. Buttons on a card are found through the table's ancestor. The modal bulk
 * dialog is answered by a Swing Timer that runs inside the dialog's event loop. Selections are
 * read back with mode.isSelected, and a change listener counts the graph's notifications.
 */
package g2d.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

public class SettingsTabitaTest {

	private IOPGraph graph;
	private PLAPanel panel;
	private List<Component> found;
	private int changes;

	@Before
	public void setUp() {
		graph = new IOPGraph();
		for (String id : new String[] {"o1", "o2", "ctx"})
			graph.getOccurrences().add(new IOPNode(id));
		// The goals table lists only o1 and o2, so this context occurrence is left out.
		graph.getIOPNode("ctx").setAttribute("context", "true");
		for (String id : new String[] {"r1", "r2", "r3"})
			graph.getRules().add(new IOPNode(id));
		panel = new PLAPanel(graph);
		// Added after the panel is built, so only changes made by the tests are counted.
		graph.addChangeListener(e -> changes++);
	}

	/**
	 * collect fills the shared found list, which all resets on each call. The search is
	 * depth-first, in component order.
	 */
	private <T extends Component> List<T> all(Container root, Class<T> type) {
		found = new ArrayList<Component>();
		collect(root, type);
		List<T> result = new ArrayList<T>();
		for (Component c : found)
			result.add(type.cast(c));
		return result;
	}

	private void collect(Container root, Class<?> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				collect((Container)c, type);
		}
	}

	private JTable table(SettingsMode mode) {
		// Assumes the cards' tables appear in the same order as the enum's constants.
		return all(panel, JTable.class).get(mode.ordinal());
	}

	/** Clicks the button with the given text on the mode's card, or on the panel for no mode. */
	private void click(SettingsMode mode, String text) throws Exception {
		// The search starts from the card holding the mode's table, or from the whole panel when
		// mode is null. Every button with that text is clicked, not just the first.
		Container root = mode == null ? panel
				: SwingUtilities.getAncestorOfClass(SettingsTabita.SettingPanel.class, table(mode));
		for (AbstractButton b : all(root, AbstractButton.class))
			if (b.getText().equals(text))
				SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Answers the next bulk dialog: types the list, ticks the negation, then OK or Cancel. */
	private void answer(String list, boolean negate, String button) {
		// Must be called before the click that opens the dialog. The click's invokeAndWait stays
		// blocked until the dialog closes, while this timer fires on the event thread every 100
		// ms. Once a dialog is showing, the timer stops itself, fills the area named
		// raw_text_area, ticks the negation if asked, and presses the named button.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					timer.stop();
					for (JTextArea area : all((Container)w, JTextArea.class))
						if ("raw_text_area".equals(area.getName()))
							area.setText(list);
					for (AbstractButton b : all((Container)w, AbstractButton.class))
						if (negate && b.getText().endsWith("NOT in list above"))
							b.setSelected(true);
					for (AbstractButton b : all((Container)w, AbstractButton.class))
						if (b.getText().equals(button))
							b.doClick();
				}
		});
		timer.start();
	}

	private String on(SettingsMode mode) {
		StringBuilder ids = new StringBuilder();
		for (List<IOPNode> nodes : List.of(graph.getOccurrences(), graph.getRules()))
			for (IOPNode node : nodes)
				if (mode.isSelected(node))
					ids.append(node).append(' ');
		// Lists the ids selected in mode, occurrences before rules, separated by single spaces.
		return ids.toString().trim();
	}

	@Test
	public void goalsTickedAllOnAllOffAndReset() throws Exception {
		JTable goals = table(SettingsMode.GOALS);
		assertEquals("Occurrences", goals.getColumnName(1));
		// Ticking row 1's box makes o2 a goal and fires exactly one change.
		goals.setValueAt(Boolean.TRUE, 1, 0);
		assertEquals("o2", on(SettingsMode.GOALS));
		assertEquals(Boolean.TRUE, goals.getValueAt(1, 0));
		assertEquals("", on(SettingsMode.AVOIDS));
		assertEquals(1, changes);

		// All On covers only the listed occurrences, so ctx stays off.
		click(SettingsMode.AVOIDS, "All On");
		assertEquals("o1 o2", on(SettingsMode.AVOIDS));
		click(SettingsMode.AVOIDS, "All Off");
		assertEquals("", on(SettingsMode.AVOIDS));
		click(SettingsMode.HIDES, "All On");
		// Each bulk button fired one change: the tick, All On, All Off and All On give 4.
		assertEquals(4, changes);

		click(null, "Reset All Selections");
		assertEquals("", on(SettingsMode.GOALS) + on(SettingsMode.HIDES));
		// Reset clears every mode with a single change.
		assertEquals(5, changes);
	}

	@Test
	public void rulesListedAndHiddenInBulk() throws Exception {
		JTable goals = table(SettingsMode.GOALS);
		assertEquals(2, goals.getRowCount());
		assertEquals("o1", goals.getValueAt(0, 1).toString());
		assertEquals("o2", goals.getValueAt(1, 1).toString());
		JTable hides = table(SettingsMode.HIDES);
		assertEquals("Rules", hides.getColumnName(1));
		assertEquals(3, hides.getRowCount());
		assertEquals("r3", hides.getValueAt(2, 1).toString());

		// Ids may be split by newlines and extra spaces, and an unknown id is ignored. With the
		// negation ticked, everything not listed is hidden, which leaves only r2.
		answer("r1\n  nosuch r3 ", true, "OK");
		click(SettingsMode.HIDES, "In Bulk");
		assertEquals("r2", on(SettingsMode.HIDES));
		assertEquals(Boolean.TRUE, hides.getValueAt(1, 0));
		assertEquals(Boolean.FALSE, hides.getValueAt(0, 0));

		answer("o1 o2", false, "Cancel");
		click(SettingsMode.GOALS, "In Bulk");
		// Cancel selected nothing.
		assertEquals("", on(SettingsMode.GOALS));
		answer("o2 r1", false, "OK");
		click(SettingsMode.GOALS, "In Bulk");
		// A bulk list for goals reaches rules too, though the goals table shows only occurrences.
		// Only the goals selection changes.
		assertEquals("o2 r1", on(SettingsMode.GOALS));
		assertFalse(SettingsMode.HIDES.isSelected(graph.getIOPNode("r1")));
	}
}
