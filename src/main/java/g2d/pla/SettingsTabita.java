package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.swing.BulkInputDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Lets the user select goals, avoids, hides etc. of the PLAPanel's graph,
 * one card per settings mode, chosen through a combo box. */

public class SettingsTabita extends JPanel implements ChangeListener {

	private PLAPanel owner;
	private JComboBox<String> modusOperandi;
	private JButton reset;
	private JPanel south = new JPanel();
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel center = new JPanel(cardLayout);
	/**
	 * Indexed by SettingsMode ordinal, so it holds exactly one panel per mode.
	 */
	private final SettingPanel[] settingPanels = new SettingPanel[SettingsMode.values().length];

	/** The font parameter is not used. */
	public SettingsTabita(PLAPanel owner, Font f) {
		super(new BorderLayout());
		this.owner = owner;
		modusOperandi = makeModusOperandi();
		add(modusOperandi, BorderLayout.NORTH);
		reset = makeReset();
		south.add(reset);
		add(south, BorderLayout.SOUTH);
		for (SettingsMode mode : SettingsMode.values()) {
			SettingPanel panel = new SettingPanel(mode);
			settingPanels[mode.ordinal()] = panel;
			// The card name is the same label the combo box lists, which is what lets the combo
			// listener show a card by the selected item; labels must therefore be distinct.
			center.add(panel, mode.label);
		}
		add(center, BorderLayout.CENTER);
	}

	/** Fills the goal and avoid panels with the occurrences and the hide panel
	 * with the rules. Does nothing if either list is null. */
	public void setOccsAndRules(List<IOPNode> occurrences, List<IOPNode> rules) {
		if (occurrences == null || rules == null)
			return;

		for (SettingsMode mode : SettingsMode.values()) {
			SettingPanel panel = settingPanels[mode.ordinal()];
			switch (mode) {
			case GOALS:
				panel.populate(occurrences);
				break;
			case AVOIDS:
				panel.populate(occurrences);
				break;
			case HIDES:
				panel.populate(rules);
				break;
			default:
				break;
			}
		}
	}

	/** Package the modusOperandi combo box for conveniences */
	private JComboBox<String> makeModusOperandi() {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setOpaque(false);
		for (SettingsMode mode : SettingsMode.values())
			combo.addItem(mode.label);
		combo.addItemListener(new ItemListener() {
			// show the card of the newly selected mode
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires a DESELECTED event for the previous item; only the
				// new selection switches the card.
				if (e.getStateChange() == ItemEvent.SELECTED)
					cardLayout.show(center, (String)e.getItem());
			}
		});
		return combo;
	}

	/** Required by ChangeListener implementation. */
	public void stateChanged(ChangeEvent evt) {
	}

	/** This button clears the graph selection of all goals, avoids etc. */
	private JButton makeReset() {
		JButton button = new JButton("Reset All Selections");
		button.setOpaque(false);
		button.setToolTipText("Turn all settings (goals, avoids, etc.) OFF.");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetAll();
			}
		});
		return button;
	}

	// delegates to PLAPanel for functionality

	public void resetAll() {
		owner.resetAllSelections();
	}

	/** Panel with the table and buttons of one settings mode */
	class SettingPanel extends JPanel {

		private final JPanel north = new JPanel();
		private final JPanel south = new JPanel();
		private final SettingsTable table;
		private final JButton allOn = new JButton("All On");
		private final JButton allOff = new JButton("All Off");
		private final JButton inBulk = new JButton("In Bulk");

		/** @param mode describes the mode switch for this panel */
		SettingPanel(SettingsMode mode) {
			super(new BorderLayout());
			table = new SettingsTable(mode, owner);
			north.add(new JLabel(mode.label));
			allOn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					toggleAll(mode, true);
				}
			});
			north.add(allOn);
			allOff.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					toggleAll(mode, false);
				}
			});
			north.add(allOff);
			north.add(inBulk);
			inBulk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String[] selections = BulkInputDialog.showDialog(owner,
							mode.label + " in bulk", "Enter a list of " + mode.header.toLowerCase()
									+ " below or read from ", mode.verb + " all " + mode.header.toLowerCase()
									+ " NOT in list above", "raw_text_area");
					IOPGraph graph = owner.graph;
					// Does nothing when no graph is loaded, the dialog returns null or the list is
					// empty.
					if (graph != null && selections != null && selections.length > 0) {
						boolean invert = BulkInputDialog.isNegated();
						// In negated mode everything is switched on first and each listed element
						// is then switched off, leaving all but the listed ones selected.
						if (invert)
							toggleAll(mode, true);
						for (String selection : selections) {
							mode.toggle(graph, graph.getIOPNode(selection), !invert, true);
						}
						// The change is fired once after the whole batch rather than per element.
						graph.fireChange();
						owner.repaint();
					}
				}
			});
			add(new JScrollPane(table), BorderLayout.CENTER);
			add(south, BorderLayout.SOUTH);
			add(north, BorderLayout.NORTH);
		}

		/** Refills the table with the given elements, skipping context nodes.
		 * Called by SettingsTabita's setOccsAndRules method. */
		protected void populate(List<IOPNode> elements) {
			SettingsTableModel model = table.model;
			// Clears first, so repeated calls replace the rows rather than append; the nodes are
			// copied into this panel's own list, so the goal and avoid panels do not share one.
			model.elements.clear();
			// Nodes whose "context" attribute is exactly "true" never get a row.
			for (IOPNode node : elements)
				if ("true".equals(node.getAttribute("context")))
					continue;
				else
					model.elements.add(node);
			model.fireTableDataChanged();
		}

		/** Global toggle for all members of the displayed class of elements */
		private void toggleAll(SettingsMode mode, boolean on) {
			IOPGraph graph = owner.graph;
			// Without a graph the buttons have no effect.
			if (graph != null) {
				List<IOPNode> elements = table.model.elements;
				for (IOPNode node : elements) {
					mode.toggle(graph, node, on, true);
				}
				graph.fireChange();
				owner.repaint();
			}
		}
	}

	/** Two-column table: a selection check box and the element itself. */

	class SettingsTable extends JTable {
		private final SettingsMode mode;
		private final SettingsTableModel model;
		private final TableColumnModel columnModel;

		SettingsTable(SettingsMode mode, PLAPanel owner) {
			this.mode = mode;
			model = new SettingsTableModel(this.mode, this);
			setModel(model);
			columnModel = getColumnModel();
			// Keeps the check box column first, where the fixed width below is applied.
			getTableHeader().setReorderingAllowed(false);
			setColumnSizes();
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setDefaultRenderer(IOPNode.class, new IOPNodeRenderer());
			setCellSelectionEnabled(true);
		}

		private void setColumnSizes() {
			TableColumn col = columnModel.getColumn(0);
			// The check box column stays at 50 pixels; only the element column takes extra width.
			col.setPreferredWidth(50);
			col.setMaxWidth(50);
			col.setResizable(false);
			columnModel.getColumn(1).setPreferredWidth(100);
		}
	}

	class SettingsTableModel extends AbstractTableModel {

		private final SettingsTable table;
		private final SettingsMode mode;
		private final List<IOPNode> elements = new ArrayList<IOPNode>();

		/** @param table the table this model backs */
		SettingsTableModel(SettingsMode mode, SettingsTable table) {
			this.mode = mode;
			this.table = table;
		}

		/** First column is the selection flag, second is named after the
		 * mode's element category. */
		public String getColumnName(int col) {
			if (col == 0)
				return "Selected";
			// Names the column after the mode's header, which is the same mode this model was
			// built with.
			return table.mode.header;
		}

		public int getColumnCount() {
			return 2;
		}

		public Class<?> getColumnClass(int col) {
			if (col == 0)
				return Boolean.class;
			return IOPNode.class;
		}

		public boolean isCellEditable(int row, int col) {
			// Only the check box is editable; the element column is display only.
			return col == 0;
		}

		public int getRowCount() {
			return elements.size();
		}

		public Object getValueAt(int row, int col) {
			if (col == 0) {
				// The check box state is read from the mode on every call, not stored in the
				// model.
				return mode.isSelected(elements.get(row));
			} else {
				return elements.get(row);
			}
		}

		public void setValueAt(Object value, int row, int col) {
			if (col == 0) {
				IOPNode node = elements.get(row);
				node.setSelected((Boolean)value);
				// The node's flag is read back after setting it, and that value is passed to the
				// mode's toggle.
				boolean selected = node.isSelected();
				if (owner != null) {
					IOPGraph graph = owner.getGraph();
					mode.toggle(graph, node, selected, false);
				}
				fireTableCellUpdated(row, col);
				owner.graphPanel.repaint();
			}
		} // setValueAt(Object, int, int)
	}
}
