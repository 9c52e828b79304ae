package g2d.terms;

import java.util.ArrayList;

/**
 * A term of an algebra. Terms never change: expand returns a new term and leaves this one as it
 * was, so old terms can be kept for Undo.
 */
public abstract class Term {

    public abstract Sort sort();

    public abstract void toStringBuffer(StringBuffer sb);

    public String toString() {
        StringBuffer sb = new StringBuffer();
        toStringBuffer(sb);
        return sb.toString();
    }

    /**
     * Always the length of toString.
     */
    public abstract int length();

    public abstract int holeCount();

    /**
     * Replaces the very object old_term, wherever it stands in this term, by new_term.
     */
    public abstract Term expand(Term old_term, Term new_term, Subsorter s);

    /**
     * Replaces the subterm at that position by new_term.
     */
    public Term expand(TermPosition position, Term new_term, Subsorter s) {
        return expand(position.term, new_term, s);
    }

    /**
     * Adds the positions of every subterm, this one last, for a term starting at offset where sort
     * is expected.
     *
     * @return the term's length, so the caller can move the offset past it
     */
    public abstract int getSubtermPositions(int offset, Sort sort, ArrayList<TermPosition> retval);

    /**
     * Every subterm's position, each after the positions of its arguments, so the first position
     * that holds a point is the smallest subterm there.
     */
    public ArrayList<TermPosition> getSubtermPositions() {
        ArrayList<TermPosition> retval = new ArrayList<TermPosition>();
        getSubtermPositions(0, sort(), retval);
        return retval;
    }

    /**
     * Reads a term from raw[0], a constructor's name, and its arguments: a nested Object[], a
     * "name:Sort" variable or a constant's name.
     *
     * @return null for an empty array
     * @throws IllegalArgumentException for a name the algebra lacks or a wrong argument count
     */
    public static Term parseArray(Object[] raw, Algebra algebra) {
        if (raw == null || raw.length == 0) {
            return null;
        }
        Constructor op = algebra.getConstructor(String.valueOf(raw[0]));
        if (op == null) {
            throw new IllegalArgumentException("Term.parseArray: no constructor " + raw[0]);
        }
        if (op.arguments.length != raw.length - 1) {
            throw new IllegalArgumentException("Term.parseArray: " + op.name + " takes "
                                               + op.arguments.length + " arguments, not "
                                               + (raw.length - 1));
        }
        Term[] args = new Term[op.arguments.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = raw[i + 1];
            if (arg instanceof Object[]) {
                args[i] = parseArray((Object[]) arg, algebra);
            } else {
                String name = String.valueOf(arg);
                int colon = name.indexOf(':');
                if (colon != -1) {
                    args[i] = VarTerm.fromStrings(name.substring(0, colon), name.substring(colon + 1));
                } else {
                    args[i] = parseArray(new Object[]{name}, algebra);
                }
            }
            if (args[i] == null) {
                throw new IllegalArgumentException("Term.parseArray: empty argument of " + op.name);
            }
        }
        return new OpTerm(op, args);
    }
}
