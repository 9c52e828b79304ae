package g2d.terms;

/**
 * A place still to be filled with a term of the given sort. Each Hole is distinct.
 */
public class Hole {
    public final Sort sort;

    public Hole(Sort sort) {
        this.sort = sort;
    }
}
