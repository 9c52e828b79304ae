package g2d.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Modal dialog that asks for a list of names, typed or read from a text
 * file, and whether to negate it. */

public class BulkInputDialog {

	private static boolean negated;

	/** Shows the dialog: the message with a button that reads a file into
	 * the text area (named textAreaName), the text area, and a check box
	 * labelled negateLabel.
	 * @return the entries of the text area split at white space, or null
	 * after Cancel */
	public static String[] showDialog(Component owner, String title, String message,
			String negateLabel, String textAreaName) {
		JTextArea area = new JTextArea(12, 30);
		area.setName(textAreaName);
		JButton read = new JButton("a file...");
		read.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(area) == JFileChooser.APPROVE_OPTION) {
				try {
					area.setText(Files.readString(chooser.getSelectedFile().toPath()));
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(area, "Cannot read " + chooser.getSelectedFile()
							+ ": " + ex, title, JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		JPanel top = new JPanel();
		top.add(new JLabel(message));
		top.add(read);
		JCheckBox negate = new JCheckBox(negateLabel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(top, BorderLayout.NORTH);
		panel.add(new JScrollPane(area), BorderLayout.CENTER);
		panel.add(negate, BorderLayout.SOUTH);
		int answer = JOptionPane.showConfirmDialog(owner, panel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		negated = negate.isSelected();
		if (answer != JOptionPane.OK_OPTION)
			return null;
		String text = area.getText().trim();
		return text.isEmpty() ? new String[0] : text.split("\\s+");
	}

	/** @return whether the check box of the last dialog was ticked */
	public static boolean isNegated() {
		return negated;
	}
}
