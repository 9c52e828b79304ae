/*
 * Edits a protocol's roles beside its never patterns and prints both as text. The role list on the
 * left mirrors protocol.roles. Each button handler changes the protocol, often through a modal
 * RoleEditor run by runRoleEditor. It then rebuilds the list with refreshRoles and reports the
 * outcome on the role status bar. Deleting a role also removes it from the never patterns. Adding
 * a role to a pattern needs both a selected role and a selected pattern. Print writes the protocol
 * and then the patterns to standard output.
 */
package g2d.npa;

import g2d.netviewer.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * The attack editor: a protocol's roles, which a user adds, edits, copies and deletes, beside the
 * never patterns built from them. Print hands the protocol and the patterns on as text, on
 * standard output, in place of the analysis program that takes them, which is not here.
 */
public class AttackEditor extends NPAFrame {
    public final Protocol protocol;
    public final Syntax syntax;
    /**
     * Built in the constructor only after protocol and syntax are assigned, so both are already
     * set when it receives this editor.
     */
    public final NeverPatterns neverPatterns;

    /**
     * Holds only the role names. It is rebuilt wholesale from protocol.roles by refreshRoles and
     * is never edited piecemeal.
     */
    private final DefaultListModel<String> roleNames = new DefaultListModel<String>();
    private final JList<String> roleList = new JList<String>(roleNames);
    private final StatusBar roleStatus = new StatusBar("Roles:");
    /**
     * Created on the first Help, reused by every later one, and disposed together with the editor.
     */
    private HelpWindow helpWindow = null;

    public AttackEditor(Protocol protocol, Syntax syntax) {
        super("Attack Editor", "AttackEditor_");
        this.protocol = protocol;
        this.syntax = syntax;
        this.neverPatterns = new NeverPatterns(this);

        // Single selection means selectedName always yields at most one role for each action.
        roleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        refreshRoles(null);

        // One column with any number of rows. It sits in the NORTH of a BorderLayout so the
        // buttons keep their preferred height instead of stretching down the column.
        JPanel roleButtons = new JPanel(new GridLayout(0, 1, 5, 5));
        roleButtons.add(button("New Role", this::newRole));
        roleButtons.add(button("Edit Role", this::editRole));
        roleButtons.add(button("Copy Role", this::copyRole));
        roleButtons.add(button("Delete Role", this::deleteRole));
        roleButtons.add(button("Add to Never Pattern", this::addToNeverPattern));
        JPanel buttonColumn = new JPanel(new BorderLayout());
        buttonColumn.add(roleButtons, BorderLayout.NORTH);

        JPanel rolePanel = new JPanel(new BorderLayout(5, 5));
        rolePanel.add(roleStatus, BorderLayout.NORTH);
        JScrollPane listScroll = new JScrollPane(roleList);
        listScroll.setPreferredSize(new Dimension(160, 300));
        rolePanel.add(listScroll, BorderLayout.CENTER);
        rolePanel.add(buttonColumn, BorderLayout.EAST);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(button("Clear", neverPatterns::clear));
        bottom.add(button("Help", this::help));
        bottom.add(button("Print", this::print));

        // These preferred sizes, with the list's, decide the packed size when no stored bounds
        // were restored.
        neverPatterns.setPreferredSize(new Dimension(650, 450));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rolePanel, neverPatterns);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(split, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        setContentPane(content);
        // Stored bounds, restored by NPAFrame, win over the packed size.
        if (getWidth() == 0) {
            pack();
        }
    }

    /**
     * Adapts a Runnable to a button click; the ActionEvent itself is ignored.
     */
    private static JButton button(String label, Runnable action) {
        JButton button = new JButton(label);
        button.addActionListener(e -> action.run());
        return button;
    }

    /**
     * Lists the protocol's roles again, selecting the named one.
     */
    private void refreshRoles(String select) {
        roleNames.clear();
        for (Role role : protocol.roles) {
            roleNames.addElement(role.name);
        }
        // Clearing the model has already dropped the old selection, so a null or absent name
        // leaves no role selected.
        roleList.setSelectedValue(select, true);
    }

    /**
     * The selected role's name, or null, said as an error, when none is selected.
     */
    private String selectedName() {
        String name = roleList.getSelectedValue();
        if (name == null) {
            roleStatus.setStatus("Select a role first.", true);
        }
        return name;
    }

    /**
     * Runs a RoleEditor in a modal dialog.
     *
     * @return the role after its OK, or null when the dialog was closed
     */
    private Role runRoleEditor(String title, Role role) {
        // The dialog is modal, so setVisible blocks until the user closes it. Only then is the
        // edited role read back.
        JDialog dialog = new JDialog(this, title, true);
        RoleEditor roleEditor = new RoleEditor(dialog, this, role);
        dialog.setContentPane(roleEditor);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        dialog.dispose();
        return roleEditor.getRole();
    }

    private void newRole() {
        Role role = runRoleEditor("New Role", null);
        if (role != null) {
            protocol.addRole(role);
            refreshRoles(role.name);
            roleStatus.setStatus("Added " + role.name + ".");
        }
    }

    private void editRole() {
        String name = selectedName();
        if (name == null) {
            return;
        }
        // An edit replaces the role. The old name is deleted before the result is added, so a
        // renamed role leaves nothing behind under its old name.
        Role role = runRoleEditor("Edit Role " + name, protocol.getRole(name));
        if (role != null) {
            protocol.deleteRole(name);
            protocol.addRole(role);
            refreshRoles(role.name);
            roleStatus.setStatus("Changed " + role.name + ".");
        }
    }

    private void copyRole() {
        String name = selectedName();
        if (name == null) {
            return;
        }
        String copy = JOptionPane.showInputDialog(this, "Name of the copy of " + name + ":",
                                                  "Copy Role", JOptionPane.QUESTION_MESSAGE);
        // A null answer means the input dialog was cancelled, which is not an error.
        if (copy == null) {
            return;
        }
        // A blank or all-space name is refused. Any other name is used exactly as typed, spaces
        // included.
        if (copy.trim().equals("")) {
            roleStatus.setStatus("Please enter a name for your role.", true);
            return;
        }
        // The copy is built from the selected role under the new name, then selected in the
        // refreshed list.
        protocol.addRole(new Role(copy, protocol.getRole(name)));
        refreshRoles(copy);
        roleStatus.setStatus("Copied " + name + " to " + copy + ".");
    }

    private void deleteRole() {
        String name = selectedName();
        // The short-circuit skips the protocol when nothing is selected. The patterns and the list
        // change only when deleteRole reports that a role was removed.
        if (name != null && protocol.deleteRole(name)) {
            // Keeps the never patterns from still naming a role the protocol no longer has.
            neverPatterns.removeRole(name);
            refreshRoles(null);
            roleStatus.setStatus("Deleted " + name + ".");
        }
    }

    private void addToNeverPattern() {
        String name = selectedName();
        if (name == null) {
            return;
        }
        // A missing pattern is reported on the patterns' own status bar; a missing role was
        // already reported on the role bar.
        if (!neverPatterns.hasSelectedPattern()) {
            neverPatterns.statusBar.setStatus("No pattern is selected.", true);
            return;
        }
        neverPatterns.addRole(name);
        neverPatterns.statusBar.setStatus("Added " + name + ".");
    }

    private void help() {
        if (helpWindow == null) {
            helpWindow = new HelpWindow();
            helpWindow.setTitle("Attack Editor Help");
            helpWindow.setHTML(readHelp());
            helpWindow.setSize(new Dimension(560, 520));
            helpWindow.setLocationRelativeTo(this);
        }
        helpWindow.setVisible(true);
        // Brings an already open help window forward rather than opening another.
        helpWindow.toFront();
    }

    /**
     * The help page shipped beside this class.
     */
    static String readHelp() {
        // A relative resource name resolves against this class's package, so the page sits beside
        // AttackEditor.class.
        try (InputStream in = AttackEditor.class.getResourceAsStream("help.html")) {
            if (in == null) {
                // The help window still opens, showing a note instead of failing.
                return "<html><body>The help page is missing.</body></html>";
            }
            // The page is decoded as UTF-8 regardless of the platform's default charset.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "<html><body>The help page could not be read: " + e + "</body></html>";
        }
    }

    /**
     * Writes the protocol, then the never patterns.
     */
    private void print() {
        System.out.println(protocol.toString());
        System.out.println(neverPatterns.toString());
        roleStatus.setStatus("Printed to standard output.");
    }

    @Override
    public void dispose() {
        // The help window belongs to this editor, so it is closed along with it.
        if (helpWindow != null) {
            helpWindow.dispose();
        }
        super.dispose();
    }
}
