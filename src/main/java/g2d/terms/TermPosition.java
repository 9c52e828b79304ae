package g2d.terms;

/**
 * Where a subterm stands in its term's text, from start up to stop, and the sort expected there.
 */
public class TermPosition {
    public final int start;
    public final int stop;
    public final Term term;
    private final Sort sort;

    public TermPosition(int start, Sort sort, Term term) {
        this.start = start;
        this.stop = start + term.length();
        this.sort = sort;
        this.term = term;
    }

    public Sort sort() {
        return sort;
    }
}
