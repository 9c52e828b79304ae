package g2d.pla;

import javax.swing.table.DefaultTableCellRenderer;

/** Renders an IOPNode table cell as the node's id, which is what its
 * toString gives. */

public class IOPNodeRenderer extends DefaultTableCellRenderer {
}
