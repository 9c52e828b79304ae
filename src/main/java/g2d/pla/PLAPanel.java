package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** Shows one IOPGraph beside the SettingsTabita that sets its goals,
 * avoids and hides. The graph renderer of the host program is not here:
 * graphPanel is a plain stand-in for it (see GraphPanel). */

public class PLAPanel extends JPanel {

	final IOPGraph graph;
	final JPanel graphPanel;

	public PLAPanel(IOPGraph graph) {
		super(new BorderLayout());
		this.graph = graph;
		graphPanel = new GraphPanel(graph);
		add(graphPanel, BorderLayout.CENTER);
		SettingsTabita settings = new SettingsTabita(this, getFont());
		settings.setOccsAndRules(graph.getOccurrences(), graph.getRules());
		add(settings, BorderLayout.EAST);
	}

	public IOPGraph getGraph() {
		return graph;
	}

	/** Turns every mode off for every node, then fires one change. */
	public void resetAllSelections() {
		for (List<IOPNode> nodes : List.of(graph.getOccurrences(), graph.getRules()))
			for (IOPNode node : nodes)
				for (SettingsMode mode : SettingsMode.values())
					mode.toggle(graph, node, false, true);
		graph.fireChange();
		repaint();
	}

	/** Stand-in for the host program's graph renderer, which is not rebuilt:
	 * lists each occurrence, and each rule that is not hidden, with the modes
	 * that are on for it, and repaints when the graph fires a change. */
	static class GraphPanel extends JPanel {
		private final IOPGraph graph;

		GraphPanel(IOPGraph graph) {
			this.graph = graph;
			setPreferredSize(new Dimension(300, 300));
			graph.addChangeListener(e -> repaint());
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int step = g.getFontMetrics().getHeight();
			int y = step;
			for (IOPNode node : graph.getOccurrences())
				y = drawNode(g, "occurrence ", node, y, step);
			for (IOPNode node : graph.getRules())
				if (!SettingsMode.HIDES.isSelected(node))
					y = drawNode(g, "rule ", node, y, step);
		}

		private int drawNode(Graphics g, String kind, IOPNode node, int y, int step) {
			List<String> on = new ArrayList<String>();
			for (SettingsMode mode : SettingsMode.values())
				if (mode.isSelected(node))
					on.add(mode.label);
			g.drawString(kind + node + (on.isEmpty() ? "" : "  " + on), 10, y);
			return y + step;
		}
	}

	/** Stand-in for the host program that builds the graph: reads one node a
	 * line, "occurrence ID [key=value ...]" or "rule ID [key=value ...]". */
	static IOPGraph readGraph(Path file) throws IOException {
		IOPGraph graph = new IOPGraph();
		List<String> lines = Files.readAllLines(file);
		for (int i = 0; i < lines.size(); i++) {
			String[] words = lines.get(i).trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			List<IOPNode> nodes = words[0].equals("occurrence") ? graph.getOccurrences()
					: words[0].equals("rule") ? graph.getRules() : null;
			if (nodes == null || words.length < 2)
				throw new IOException("line " + (i + 1) + ": not occurrence ID or rule ID");
			IOPNode node = new IOPNode(words[1]);
			for (int w = 2; w < words.length; w++) {
				int eq = words[w].indexOf('=');
				if (eq < 1)
					throw new IOException("line " + (i + 1) + ": not key=value: " + words[w]);
				node.setAttribute(words[w].substring(0, eq), words[w].substring(eq + 1));
			}
			nodes.add(node);
		}
		return graph;
	}

	/** Opens a frame with the PLAPanel of the graph in the file. */
	public static void main(String file) {
		IOPGraph graph;
		try {
			graph = readGraph(Path.of(file));
		} catch (IOException e) {
			System.err.println("settings: cannot read " + file + ": " + e);
			System.exit(1);
			return;
		}
		JFrame frame = new JFrame("Settings: " + file);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new PLAPanel(graph));
		frame.pack();
		frame.setVisible(true);
	}
}
