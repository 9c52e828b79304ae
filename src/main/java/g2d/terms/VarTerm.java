/*
 * Leaf term holding one variable, with no holes and no children, so rank and hole count are zero.
 * Expansion by index leaves it unchanged, and only replacing the identical object swaps it out.
 * Its text is the variable's name:sort form, and its hash is cached from the variable at
 * construction.
 */
package g2d.terms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VarTerm extends Term {

    public final Variable variable;    
    public final int hashCode;

    public VarTerm(Variable variable) {
        if (variable == null) {
            throw new IllegalArgumentException("VarTerm()'s variable argument cannot be null");
        }
        this.variable = variable;
        this.hashCode = this.variable.hashCode();
    }

    public Sort sort() {
        return variable.sort;
    }

    public Set<Term> subterms() {
        HashSet<Term> retval = new HashSet<Term>();
        retval.add(this);
        return retval;
    }

    public void toStringBuffer(StringBuffer sb) {
        sb.append(variable.toString());
    }

    public int length() {
        return variable.length();
    }

    public int rank() { return 0; }

    public int holeCount() { return 0; }

    public Term copy() {
        return new VarTerm(variable);
    }

    public Term expand(int hi,  Term term, Subsorter s) {
        return this;
    }

    /**
     * Identity, not equals: an equal but distinct VarTerm is left in place.
     */
    public Term expand(Term old_term,  Term new_term, Subsorter s) {
        return (this == old_term)  ? new_term : this;
    }

    /**
     * Contributes no holes but returns its text length so the caller can advance the offset past
     * it.
     */
    public int getHolePositions(int offset, ArrayList<HolePosition> retval)
    {
        return variable.length();
    }

    /**
     * Records one span at offset with the sort passed in by the caller, not the variable's own
     * sort. The returned length counts name, colon and sort, e.g. 1+1+3 = 5 for a one-letter name
     * and a sort counting 3.
     */
    public int getSubtermPositions(int offset, Sort sort, ArrayList<TermPosition> retval) {
        retval.add(new TermPosition(offset, sort, this));
        return variable.length();
    }

    /**
     * Builds a new Sort from the name rather than looking one up in an algebra.
     */
    public static VarTerm fromStrings(String varName, String sortName) {
        Sort sort = new Sort(sortName);
        Variable var = new Variable(varName, sort);
        return new VarTerm(var);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        } else {
            VarTerm other = (VarTerm)obj;
            return (this.variable == other.variable
                    ||
                    this.variable.equals(other.variable));
        }
    }

    public int hashCode() {
        return hashCode;
    }
}
