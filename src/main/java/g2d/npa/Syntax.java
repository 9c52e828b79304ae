package g2d.npa;

import g2d.terms.Algebra;
import g2d.terms.Term;

/**
 * What the strands of a protocol are written in: the algebra of their events, and the term that a
 * new event starts from (for NSPK a hole of sort SMsg, to be filled with +(...) or -(...)).
 */
public class Syntax {
    public final Algebra strandAlgebra;
    public final Term strandTemplate;

    public Syntax(Algebra strandAlgebra, Term strandTemplate) {
        this.strandAlgebra = strandAlgebra;
        this.strandTemplate = strandTemplate;
    }
}
