/*
 * Starts one tool, chosen by the first command-line argument. "terms" and "attack" ignore any
 * further arguments, while "settings" and "glyphs" need exactly one more, a file path. Any other
 * argument list, including an empty one, prints the usage text to standard error and exits with
 * status 1.
 */
package g2d;

import g2d.glyphviewer.GlyphFile;
import g2d.npa.AttackEditor;
import g2d.npa.examples.Examples;
import g2d.pla.PLAPanel;
import g2d.terms.TermEditor;

import javax.swing.SwingUtilities;

/**
 * Starts one of the program's tools, named by the first argument.
 */
public class Main {
    static final String USAGE =
        "usage: java -jar g2d.jar TOOL\n"
        + "  terms          the term editor on the NSPK example algebra\n"
        + "  attack         the attack editor on the NSPK example protocol\n"
        + "  settings FILE  goals, avoids and hides on the graph in FILE\n"
        + "  glyphs FILE    the glyph viewer on a drawing file (lines of box|oval X Y W H LABEL)\n";

    public static void main(String[] args) {
        // With no arguments the tool is the empty string, which matches no name and so reaches the
        // usage branch.
        String tool = (args.length > 0) ? args[0] : "";
        if (tool.equals("terms")) {
            TermEditor.main();
        } else if (tool.equals("attack")) {
            SwingUtilities.invokeLater(() ->
                new AttackEditor(Examples.nspkProtocol(), Examples.NSPK_SYNTAX).setVisible(true));
        } else if (tool.equals("settings") && args.length == 2) {
            PLAPanel.main(args[1]);
        } else if (tool.equals("glyphs") && args.length == 2) {
            GlyphFile.main(args[1]);
        } else {
            System.err.print(USAGE);
            System.exit(1);
        }
    }
}
