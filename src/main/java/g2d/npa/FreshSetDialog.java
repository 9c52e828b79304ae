package g2d.npa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Chooses a never pattern row's fresh set: a check box for each of the role's fresh names, ticked
 * where the cell's current FreshSet holds it. getSelected gives the ticked names after OK, and the
 * cell's value unchanged after Cancel or a close; never null.
 */
public class FreshSetDialog extends JDialog {
    private final FreshSet original;
    private final ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();
    private boolean okayed = false;

    public FreshSetDialog(AttackEditor editor, JTable table, Role role, int row, int column) {
        super(SwingUtilities.getWindowAncestor(table), "Fresh Set", ModalityType.APPLICATION_MODAL);
        Object value = table.getValueAt(row, column);
        original = (value instanceof FreshSet) ? (FreshSet) value : new FreshSet();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel names = new JPanel(new GridLayout(0, 1));
        if (role == null) {
            names.add(new JLabel("This role is no longer in the protocol."));
        } else {
            setTitle("Fresh Set of " + role.name);
            for (String name : role.fresh) {
                // A blank Fresh field in RoleEditor leaves one empty name, which is no name.
                if (!name.isEmpty()) {
                    JCheckBox box = new JCheckBox(name, original.contains(name));
                    boxes.add(box);
                    names.add(box);
                }
            }
            if (boxes.isEmpty()) {
                names.add(new JLabel("Role " + role.name + " has no fresh names."));
            }
        }

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // Without the role there is nothing to choose from: the cell stays as it was.
            okayed = (role != null);
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(names, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(table);
    }

    /**
     * The ticked names after OK; the cell's value as it was otherwise.
     */
    public FreshSet getSelected() {
        if (!okayed) {
            return original;
        }
        FreshSet selected = new FreshSet();
        for (JCheckBox box : boxes) {
            if (box.isSelected()) {
                selected.add(box.getText());
            }
        }
        return selected;
    }
}
