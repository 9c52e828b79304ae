package g2d.graph;

import java.util.HashMap;
import java.util.Map;

/** A node of an IOPGraph, an occurrence or a rule: an id, string
 * attributes and a selected flag. */

public class IOPNode {

	private final String id;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private boolean selected;

	public IOPNode(String id) {
		this.id = id;
	}

	/** @return the value of the attribute, or null when it is unset */
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** @return the id */
	public String toString() {
		return id;
	}
}
