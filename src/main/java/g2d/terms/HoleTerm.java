package g2d.terms;

import java.util.ArrayList;

/**
 * Leaf term holding one hole; it prints its sort in brackets, e.g. [Msg], a form no variable has.
 */
public class HoleTerm extends Term {

    public final Hole hole;

    public HoleTerm(Hole hole) {
        this.hole = hole;
    }

    public static HoleTerm fromSort(Sort sort) {
        return new HoleTerm(new Hole(sort));
    }

    public Sort sort() {
        return hole.sort;
    }

    public void toStringBuffer(StringBuffer sb) {
        sb.append("[").append(hole.sort).append("]");
    }

    public int length() {
        return hole.sort.length() + 2;
    }

    public int holeCount() {
        return 1;
    }

    public Term expand(Term old_term, Term new_term, Subsorter s) {
        return (this == old_term) ? new_term : this;
    }

    public int getSubtermPositions(int offset, Sort sort, ArrayList<TermPosition> retval) {
        retval.add(new TermPosition(offset, sort, this));
        return length();
    }
}
