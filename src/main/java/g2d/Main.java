package g2d;

import g2d.terms.TermEditor;

/**
 * Starts one of the program's tools, named by the first argument.
 */
public class Main {
    static final String USAGE =
        "usage: java -jar g2d.jar TOOL\n"
        + "  terms    the term editor on the NSPK example algebra\n";

    public static void main(String[] args) {
        String tool = (args.length > 0) ? args[0] : "";
        if (tool.equals("terms")) {
            TermEditor.main();
        } else {
            System.err.print(USAGE);
            System.exit(1);
        }
    }
}
