package g2d.graph;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A graph of occurrences and rules, which tells its change listeners
 * when fireChange is called. */

public class IOPGraph {

	private final List<IOPNode> occurrences = new ArrayList<IOPNode>();
	private final List<IOPNode> rules = new ArrayList<IOPNode>();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public List<IOPNode> getOccurrences() {
		return occurrences;
	}

	public List<IOPNode> getRules() {
		return rules;
	}

	/** @return the occurrence or rule with the given id, or null when there is none */
	public IOPNode getIOPNode(String id) {
		for (List<IOPNode> nodes : List.of(occurrences, rules))
			for (IOPNode node : nodes)
				if (node.toString().equals(id))
					return node;
		return null;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void fireChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners)
			listener.stateChanged(event);
	}
}
