/*
 * Swing panel that builds a term step by step in a read-only text field. A caret click inside the
 * field picks the subterm whose text span holds the caret. A combo box then offers constructors of
 * that subterm's sort, plus stored pool terms when usePool is set, or accepts a typed variable
 * name. doEnter replaces the chosen subterm through Term.expand and pushes the previous term on
 * the history stack so Undo can restore it. updateTerm recomputes text and subterm positions after
 * each change, and updateUI rebuilds the highlight and controls.
 */
package g2d.terms;

import g2d.netviewer.StatusBar;
import g2d.npa.NPAFrame;
import g2d.npa.examples.Examples;
import g2d.util.Preferences;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;
import java.util.Stack;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class TermEditor
    extends JPanel
    implements CaretListener
{

    private static final boolean debug = false;

    /**
     * Background of the highlight drawn over the subterm currently being edited.
     */
    static final Color HILIT_COLOR = Color.LIGHT_GRAY;

    /**
     * Window hidden by OK; may be null, in which case OK only updates the pool.
     */
    private final Window parent;

    private final Algebra algebra;


    private final JTextField termField = new JTextField();

    /**
     * Cleared while updateTerm replaces the field text, so caret moves caused by setText don't run
     * hit detection against stale positions.
     */
    private boolean listening = true;

    /**
     * Rows of the panel: messages shows prompts and errors, controls holds the current chooser and
     * Cancel, status holds OK and Undo.
     */
    private final StatusBar messages = new StatusBar("");
    private final StatusBar status = new StatusBar("");
    private final StatusBar controls = new StatusBar("");

    private final JButton cancel = new JButton("Cancel");
    private final JButton ok = new JButton("OK");
    private final JButton undo = new JButton("Undo");

    /**
     * Earlier terms, newest on top; doEnter pushes the term being replaced and Undo pops it back.
     */
    private Stack<Term> history = new Stack<Term>();

    private Term term = null;
    /**
     * Starting point Undo refuses to go past, compared by reference with term. It is a hole of the
     * given sort when one is supplied, otherwise the term argument, possibly null.
     */
    private final Term initialTerm;
    private final boolean usePool;

    /**
     * Text spans of the subterms of term, rebuilt by updateTerm; null while no term exists.
     */
    private ArrayList<TermPosition> termPositions;

    private final Highlighter hilit;
    private final Highlighter.HighlightPainter painter;
    /**
     * Handle of the one active highlight, kept so updateUI can remove it before adding another.
     */
    private Object tag = null;

    /**
     * Combo box currently shown in controls, read by doEnter and removed by clearControls.
     */
    private JComboBox currentChooser = null;
    /**
     * Subterm the chooser edits; doEnter passes it to Term.expand as the position to replace.
     */
    private TermPosition currentHit = null;

    public TermEditor(Window parent, Algebra algebra) {
        this(parent, algebra, null, null, false);
    }

    public TermEditor(Window parent, Algebra algebra, Term term) {
        this(parent, algebra, null, term, false);
    }

    public TermEditor(Window parent, Algebra algebra, boolean usePool) {
        this(parent, algebra, null, null, usePool);
    }

    public TermEditor(Window parent, Algebra algebra, Sort sort, Term term)
        {
            this(parent, algebra, sort, term, false);

        }

    public TermEditor(Window parent, Algebra algebra, Term term, boolean usePool) {
        this(parent, algebra, null, term, usePool);
    }

    public TermEditor(Window parent, Algebra algebra, Sort sort, Term term, boolean usePool) {
        // Four rows, filled in order by the adds below: messages, term field, controls, status.
        super(new GridLayout(4,1));

        this.algebra = algebra;
        this.parent = parent;

        this.usePool = usePool;

        // With a sort, the editor starts from a hole of that sort. A supplied term must then be of
        // a subsort, checked only when algebra is non-null. The hole is pushed so Undo can step
        // back from the term to the empty hole.
        if (sort != null) {
            initialTerm = HoleTerm.fromSort(sort);
            if (term != null) {
                if (algebra != null) {
                    Sort tsort = term.sort();
                    if (!algebra.subsorter.isSubsort(tsort, sort)) {
                        throw new IllegalArgumentException("TermEditor: "+term+" is not a subsort of "+sort);
                    }
                }
                pushTerm(initialTerm);
            }
        } else {
            initialTerm = term;
        }

        // Read-only: the field only serves clicks for caret-based selection.
        termField.setEditable(false);
        termField.addCaretListener(this);
        hilit = new DefaultHighlighter();
        painter = new DefaultHighlighter.DefaultHighlightPainter(HILIT_COLOR);
        termField.setHighlighter(hilit);

        status.addButton(ok);
        status.addButton(undo);

        ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOK();
                }
            });
        undo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doUndo();
                }
            });
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doCancel();
                }
            });

        add(messages);
        add(termField);
        add(controls);
        add(status);

        // Shows the given term if any, otherwise the starting hole, or with neither the sort
        // chooser.
        updateTerm(term != null ? term : initialTerm);

    }

    /**
     * Orders the range regardless of drag direction. E.g. dot 8 and mark 3 give start 3 and stop
     * 8, a selection that is ignored, while dot and mark both 5 look up the subterm at 5.
     */
    public void caretUpdate(CaretEvent e) {
        if (listening) {
            int dot = e.getDot();
            int mark = e.getMark();
            int start = (dot < mark ? dot : mark );
            int stop = (dot < mark ? mark : dot);
            // only a plain caret (no selection) picks a subterm
            if (start == stop) {
                TermPosition hit = hitDetection(start);
                if (hit != null) {
                    updateUI(hit);
                }
            }
        }
    }

    public Term getTerm() { return term; }

    /**
     * Null is never pushed, so the stack only holds real terms.
     */
    private void pushTerm(Term term) {
        if (term != null) {
            history.push(term);
        }
    }

    /**
     * An empty history means nothing earlier exists, so the editor drops to no term and updateUI
     * offers the sort chooser.
     */
    private void popTerm() {
        if (!history.empty()) {
            Term last = history.pop();
            updateTerm(last);
        } else {
            updateTerm(null);
        }
    }

    /**
     * Ends with currentHit reset and updateUI(null), so a subterm chosen against the old term's
     * positions is never used on the new one.
     */
    private void updateTerm(Term term) {
        this.term = term;
        listening = false;
        if (this.term != null) {
            termPositions = term.getSubtermPositions();
            termField.setText(term.toString());
        } else {
            termPositions = null;
            termField.setText("");
        }
        listening = true;

        currentHit = null;
        updateUI(null);
    }


    /**
     * Linear scan returning the first position, in list order, whose span includes the point with
     * both ends inclusive. When spans are nested or share a boundary, the order from
     * getSubtermPositions decides which subterm wins.
     */
    private TermPosition hitDetection(int point) {
        if (termPositions != null) {
            for (TermPosition tp : termPositions) {
                if (point >= tp.start && point <= tp.stop) {
                    return tp;
                }
            }
        }
        return null;
    }

    /**
     * Removes the previous highlight first, then picks a state. No term shows the sort chooser; a
     * hit highlights its span and offers a chooser for its sort plus Cancel; otherwise the message
     * reports whether holes remain.
     */
    private void updateUI(TermPosition hit) {

        if (tag != null) {
            hilit.removeHighlight(tag);
            tag = null;
        }

        currentHit = hit;


        if (term == null) {
            JComboBox chooser = sortChooser();
            clearControls();
            messages.setStatus("Choose a sort for your term!");
            controls.buttons.add(chooser);
            currentChooser = chooser;
        } else if (hit != null) {
            try {
                // A bad span only logs the exception; the chooser is still shown.
                tag = hilit.addHighlight(hit.start, hit.stop, painter);
            } catch  (BadLocationException e) {
                System.err.println(e);
            }
            JComboBox chooser = subtermChooser(hit.sort());
            clearControls();
            messages.setStatus("Enter a variable name, or choose an operation");
            controls.buttons.add(chooser);
            currentChooser = chooser;
            controls.addButton(cancel);
        } else if (term.holeCount() > 0) {
            messages.setStatus("Select a subterm to edit/fill.");
        } else {
            messages.setStatus("Your term looks complete!");
        }
        validate();
        repaint();
    }

    /**
     * Offers the constructors found for the sort, then pool terms when enabled. The box is
     * editable, so a typed string reaches doEnter as a variable declaration.
     */
    private JComboBox<Object> subtermChooser(Sort sort)
    {
        ArrayList<Constructor> candidates =
            algebra.getConstructorsBySubsort(sort);
        JComboBox<Object> retval =
            new JComboBox<Object>(candidates.toArray());

        if (usePool) {
            Set<Term> pool = algebra.getPool(sort);
            if (pool != null) {
                for (Term t : pool) {
                    retval.addItem(t);
                }
            }
        }

        retval.setEditable(true);
        final ComboBoxEditor editor = retval.getEditor();
        JTextField textField =  (JTextField) editor.getEditorComponent();
        textField.setColumns(10);
        // Blank initial selection, set before the listener is attached so it does not trigger
        // doEnter.
        retval.setSelectedItem("");

        retval.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    doEnter();
                }
            });

        return retval;
    }

    private JComboBox<Object> sortChooser()
    {
        // Not editable, so only a Sort from the algebra's list can reach doEnter from this box.
        JComboBox<Object> retval = new JComboBox<Object>(algebra.sorts);
        retval.setEditable(false);

        retval.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    doEnter();
                }
            });

        return retval;
    }

    /**
     * Removes the chooser and Cancel and blanks both message rows; callers set new messages
     * afterwards.
     */
    private void clearControls() {
        invalidate();
        messages.setStatus("");
        controls.setStatus("");
        if (currentChooser != null) {
            controls.buttons.remove(currentChooser);
            currentChooser = null;
        }
        controls.buttons.remove(cancel);
        validate();
        repaint();
    }

    private void doOK() {
        if (parent != null) {
            parent.setVisible(false);
        }
        add2Pool();
    }

    /**
     * Only a complete term, with no holes, is stored.
     */
    private void add2Pool() {
        if (usePool && term != null && term.holeCount() == 0) {
            algebra.addTerm2Pool(term);
        }
    }

    /**
     * Reference comparison: Undo stops once the displayed term is the very starting object. E.g.
     * an editor opened with a sort and no term shows its hole and refuses to undo.
     */
    private void doUndo() {

        clearControls();

        if (initialTerm != term) {
            popTerm();
            if (term != null) {
                messages.setStatus("Select a hole to fill.");
            }
        } else {
            updateUI(null);
            messages.setStatus("Can't undo past this point.", true);
        }
    }

    /**
     * Dispatches on the selection's type: a Sort starts a fresh root hole, and a Constructor is
     * expanded into an operator term with holes. A typed String is parsed as a variable of the
     * hit's sort, and a pool Term is inserted as is. The last three replace currentHit through
     * Term.expand after pushing the old term.
     */
    private void doEnter()
    {
        if (currentChooser != null) {
            Object selected = currentChooser.getSelectedItem();
            if (selected != null) {
                if (selected instanceof Sort) {
                    Sort sort = (Sort) selected;
                    Hole hole = new Hole(sort);
                    Term nt = new HoleTerm(hole);
                    clearControls();
                    // A new root term is not pushed; Undo with an empty history goes back to the
                    // sort chooser.
                    updateTerm(nt);
                } else if (selected instanceof Constructor) {
                    Constructor op =
                        (Constructor) currentChooser.getSelectedItem();
                    Term opt =
                        op.expand(algebra.subsorter);
                    Term ot = term;
                    Term nt =
                        term.expand(currentHit, opt, algebra.subsorter);
                    pushTerm(ot);
                    clearControls();
                    updateTerm(nt);
                } else if (selected instanceof String) {
                    Sort sort = currentHit.sort();
                    String name =
                        ((String) currentChooser.getSelectedItem()).trim();
                    // One-slot output receiving parseDeclaration's message, shown as an error when
                    // it returns null. E.g. typing "x y" has no colon and fails the one-word
                    // pattern.
                    String[] error = new String[1];
                    Variable var =
                        Variable.parseDeclaration(name, sort, algebra, error);
                    if (var != null) {
                        Term vt = new VarTerm(var);
                        Term ot = term;
                        Term nt =
                            term.expand(currentHit, vt, algebra.subsorter);
                        pushTerm(ot);
                        clearControls();
                        updateTerm(nt);
                    } else {
                        messages.setStatus(error[0], true);
                    }
                } else if (selected instanceof Term) {
                    Term pt = (Term) currentChooser.getSelectedItem();
                    Term ot = term;
                    Term nt =
                        term.expand(currentHit, pt, algebra.subsorter);
                    pushTerm(ot);
                    clearControls();
                    updateTerm(nt);
                }
            }
        }
    }

    /**
     * Drops chooser and highlight and leaves the term unchanged.
     */
    private void doCancel() {
        clearControls();
        updateUI(null);
    }

    /**
     * Test entry points; each passes null for the missing sort or term.
     */
    public static void main() {
        main((Term) null);
    }

    public static void main(Term term) {
        main((Sort) null, term);
    }

    /**
     * Opens the editor on the NSPK example algebra with the pool enabled; the frame is registered
     * with the NPA preferences under its own key.
     */
    public static void main(Sort sort, Term term) {
        JFrame frame = new JFrame( "TermEditor Tester" );
        TermEditor editor = new TermEditor( frame, Examples.NSPK, sort, term, true);

        Preferences npaPreferences = NPAFrame.npaPreferences;
        npaPreferences.manageJFrame(frame, "_termtester");

        frame.getContentPane().add( editor );
        frame.pack();
        frame.setVisible( true );
    }

}
