package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;

/** The settings a user can turn on for the nodes of a graph. Each mode
 * keeps its state in a node attribute named after the mode. */

public enum SettingsMode {
	GOALS("Goals", "Occurrences", "Select"),
	AVOIDS("Avoids", "Occurrences", "Avoid"),
	HIDES("Hides", "Rules", "Hide");

	/** Card name, combo box item and bulk dialog title; distinct per mode. */
	public final String label;
	/** Column header, and the noun of the bulk dialog. */
	public final String header;
	/** Verb of the bulk dialog's negation check box. */
	public final String verb;

	SettingsMode(String label, String header, String verb) {
		this.label = label;
		this.header = header;
		this.verb = verb;
	}

	/** Turns this mode on or off for the node, and fires the graph's change
	 * unless batch is set. Does nothing for a null node. */
	public void toggle(IOPGraph graph, IOPNode node, boolean on, boolean batch) {
		if (node == null)
			return;
		node.setAttribute(name(), String.valueOf(on));
		if (!batch)
			graph.fireChange();
	}

	public boolean isSelected(IOPNode node) {
		return "true".equals(node.getAttribute(name()));
	}
}
