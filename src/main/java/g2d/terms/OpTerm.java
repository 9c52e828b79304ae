/*
 * Represents a constructor applied to argument terms, never changed after construction. Printing,
 * length and subterm offsets all follow the one "name(a, b)" layout, so getSubtermPositions must
 * stay in step with toStringBuffer. Holes are counted only in the arguments. expand rebuilds just
 * the path down to the replaced object and shares every untouched subtree.
 */
package g2d.terms;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A constructor applied to its arguments. A constant prints as its name, any other application as
 * name(arg1, arg2).
 */
public class OpTerm extends Term {

    public final Constructor op;
    private final Term[] args;

    public OpTerm(Constructor op, Term[] args) {
        this.op = op;
        this.args = args;
    }

    public Sort sort() {
        return op.result;
    }

    public void toStringBuffer(StringBuffer sb) {
        sb.append(op.name);
        // A constant, with no arguments, prints as its bare name with no "()".
        if (args.length > 0) {
            sb.append("(");
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                args[i].toStringBuffer(sb);
            }
            sb.append(")");
        }
    }

    public int length() {
        // Derived by printing the whole term, so each call costs time in proportion to the term's
        // size.
        return toString().length();
    }

    public int holeCount() {
        int count = 0;
        for (Term arg : args) {
            count += arg.holeCount();
        }
        return count;
    }

    /**
     * Returns this same object when old_term is nowhere inside it.
     */
    public Term expand(Term old_term, Term new_term, Subsorter s) {
        // This is an identity test, not equals, so an equal but distinct term elsewhere is left in
        // place.
        if (this == old_term) {
            return new_term;
        }
        Term[] nargs = new Term[args.length];
        boolean changed = false;
        for (int i = 0; i < args.length; i++) {
            nargs[i] = args[i].expand(old_term, new_term, s);
            changed |= (nargs[i] != args[i]);
        }
        // Returning this when no argument changed lets a caller spot a no-op by reference.
        return changed ? new OpTerm(op, nargs) : this;
    }

    public int getSubtermPositions(int offset, Sort sort, ArrayList<TermPosition> retval) {
        // The first argument starts after "name(", each next one after ", ".
        int at = offset + op.name.length() + 1;
        for (int i = 0; i < args.length; i++) {
            // Example: "pk(B, K)" at offset 0 gives B the start 3, then 3 + 1 + 2 = 6, where K
            // starts. Each argument gets the sort the constructor declares for it.
            at += args[i].getSubtermPositions(at, op.arguments[i], retval) + 2;
        }
        TermPosition own = new TermPosition(offset, sort, this);
        retval.add(own);
        // Equals length(), since own.stop is offset plus the term's length.
        return own.stop - offset;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof OpTerm)) {
            return false;
        }
        OpTerm other = (OpTerm) obj;
        return op == other.op && Arrays.equals(args, other.args);
    }

    public int hashCode() {
        // Hashes the constructor's name, so equal terms, which share one constructor object, hash
        // alike.
        return 31 * op.name.hashCode() + Arrays.hashCode(args);
    }
}
