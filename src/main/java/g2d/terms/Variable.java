package g2d.terms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Variable is something that appears in a Term.  (A VarTerm wraps a Variable.)
 */
public class Variable {

    public final Sort sort;
    public final String name;

    public Variable(String name, Sort sort) {
        this.name = name;
        this.sort = sort;

        if (this.name == null || this.sort== null) {
            throw new IllegalArgumentException("Variable constructor's name or sort argument cannot be null");
        }
    }

    /**
     * Our string representation is a name and a sort, separated by a ":".
     * @return String representation of this Variable.
     */
    public String toString() {
        return name + ":" + sort.toString();
    }

    /**
     * Width of toString: name, colon, sort. For name "x" and a sort of length 3 this is 1 + 1 + 3
     * = 5.
     */
    int length() {
        return name.length() + sort.length() + 1;
    }

    /**
     * Equal when both name and sort are equal. hashCode below uses the same two fields, so the two
     * stay consistent.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        } else {
            Variable other = (Variable)obj;
            return ((this.name == other.name
                     ||
                     this.name.equals(other.name))
                    &&
                    (this.sort == other.sort
                     ||
                     this.sort.equals(other.sort)));
        }
    }

    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + this.name.hashCode();
        hash = 31 * hash + this.sort.hashCode();
        return hash;
    }

    /**
     * A note on the regular expression patterns:
     * 
     * Plain ol' vars are just one word, but I'm letting them come with
     * white space an both ends of the name.
     * . Side note: Declaring \s to be (at least) a space, a tab
     * character, a new-line character, a form-feed character, or a
     * carriage-return character.
     *
     * Sorted vars are two words separated by a colon, possibly with
     * white space anywhere (before, after, and around the colon).
     */

    /**
     * @see #parseDeclaration
     */
    private static final String simplePatternString = "\\s*(\\w+)\\s*" ;
    /**
     * @see #parseDeclaration
     */
    private static final Pattern simplePattern =
	Pattern.compile(simplePatternString);

    /**
     * @see #parseDeclaration
     */
    private static final String sortedPatternString =
        "\\s*(\\w+)\\s*:\\s*(\\w+)\\s*" ;

    /**
     * @see #parseDeclaration
     */
    private static final Pattern sortedPattern = Pattern.compile(sortedPatternString);

    /**
     * Parse a possibly sorted variable.
     *
     */
    static public Variable parseDeclaration(String candidate,
                                            Sort superSort,
                                            Algebra algebra,
                                            /*output*/String[] reasons)
    {
        if (candidate == null
            ||
            superSort == null
            ||
            algebra == null
            ||
            reasons == null)
        {
            throw new IllegalArgumentException("Bad arguments to Variable.parseDeclaration");
        }
        // A colon in the input selects the sorted form; without one, the variable takes superSort.
        if (candidate.indexOf(':') == -1) {
            Matcher matcher = simplePattern.matcher(candidate);
            // matches() needs the whole input to fit, so " x " gives name "x", but "a b" and ""
            // fail. Every return path sets reasons[0].
            if (matcher.matches()) {
                String name = matcher.group(1);
                reasons[0] = candidate + " looks good as a simple variable";
                return new Variable(name, superSort);
            } else {
                reasons[0] = "\"" + candidate + "\" DOES NOT look good as a simple variable";
                return null;
            }
        } else {
            // " x : Nat " gives name "x" and sort "Nat". "x:" fails because both sides need at
            // least one word character.
            Matcher matcher = sortedPattern.matcher(candidate);
            if (matcher.matches()) {
                String name = matcher.group(1);
                String subsortstr = matcher.group(2);
                Sort subsort = new Sort(subsortstr);
                    
                // The written sort must be a subsort of the sort being filled, or no variable is
                // made.
                if (algebra.subsorter.isSubsort(subsort, superSort)) {
                    reasons[0] = name + " looks good as a subsorted variable of type " + subsortstr;
                    return new Variable(name, subsort);
                } else {
                    reasons[0] = subsort + " is not a valid subsort of " + superSort;
                    return null;
                }
            } else {
                reasons[0] = candidate + " DOES NOT look good as a subsorted variable";
                return null;
            }
        }
    }
}
