/*
 * Models a protocol role: a name, its fresh variable names, an ordered list of event terms over an
 * algebra, and a map from each variable to its sort. The public constructor parses raw event
 * arrays through Term.parseArray. A protected constructor takes ready-built terms, and a third
 * copies an existing role under a new name. The first two fill the sort map through
 * processVariables, which rejects malformed or repeated pairs. toString writes name, fresh set,
 * events and declarations in one parenthesized form.
 */
package g2d.npa;

import g2d.terms.Algebra;
import g2d.terms.Term;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Role {
    public final Algebra algebra;
    public final String name;
    public final FreshSet fresh;
    public final String[][] variables;
    public final HashMap<String, String> typeof;
    public final ArrayList<Term> events;

    /**
     * Takes already-built terms; they are copied into a new list, so later changes to the caller's
     * list leave events unchanged.
     */
    protected Role(Algebra algebra,
                String name,
                String[] fresh,
                ArrayList<Term> strand,
                String[][] variables) {
        if (name == null ||
            fresh == null ||
            strand == null ||
            variables == null) {
            throw new IllegalArgumentException("Role(...) won't accept null arguments");
        }

        this.name = name;
        this.algebra = algebra;
        // The FreshSet is a new list built from the array's contents.
        this.fresh = new FreshSet(fresh);
        this.events = new ArrayList<Term>();
        events.addAll(strand);
        this.variables = variables;
        this.typeof = new HashMap<String, String>();
        processVariables();
    }

    public Role(Algebra algebra,
                String name,
                String[] fresh,
                Object[][] events,
                String[][] variables) {
        if (algebra == null ||
            name == null ||
            fresh == null ||
            events == null ||
            variables == null) {
            throw new IllegalArgumentException("Role(...) won't accept null arguments");
        }

        this.algebra = algebra;
        this.name = name;
        this.fresh = new FreshSet(fresh);

        this.events = new ArrayList<Term>();
        for (Object[] raw : events) {
            Term term = Term.parseArray(raw, this.algebra);
            // Raw events for which parseArray returns null are skipped, so events can be shorter
            // than the input array.
            if (term != null) {
                this.events.add(term);
            }
        }

        this.variables = variables;
        this.typeof = new HashMap<String, String>();
        processVariables();
    }

    /**
     * The renamed copy gets its own events list but shares the fresh set, variables array and sort
     * map with the source role. processVariables is not run because that shared map is already
     * filled.
     */
    protected Role(String name,
                   Role role) {
        this.algebra = role.algebra;
        this.name = name;
        this.fresh = role.fresh;
        this.variables = role.variables;
        this.typeof = role.typeof;
        this.events = new ArrayList<Term>(role.events);
    }

    public static Role parse(Algebra algebra, Object[] roleArray) {
        // The four elements are name, fresh names, events and variables, in that order.
        if (roleArray == null || roleArray.length != 4) {
            throw new IllegalArgumentException("Bad arguments to Role(Object[] roleArray): " + roleArray);
        }

        return parse(algebra, roleArray[0], roleArray[1], roleArray[2], roleArray[3]);
    }

    public static Role parse(Algebra algebra, Object name, Object fresh, Object events, Object variables) {
        // Nulls fail these instanceof checks; by array covariance, a String[][] also passes as the
        // events argument.
        if (!(name instanceof String) ||
            !(fresh instanceof String[]) ||
            !(events instanceof Object[][]) ||
            !(variables instanceof String[][])) {
            throw new IllegalArgumentException("Bad arguments to parse( ... )");
        }

        return new Role(algebra,
                        (String)name,
                        (String[])fresh,
                        (Object[][])events,
                        (String[][])variables);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(" ");
        sb.append("(");
        fresh.toStringBuffer(sb);
        sb.append(")");
        sb.append(" ");
        events2StringBuffer(sb);
        sb.append(" ");
        variables2StringBuffer(sb);
        return sb.toString();
    }

    private void events2StringBuffer(StringBuffer sb) {
        boolean hasEvents = false;

        sb.append("(");

        // For example, events t1 and t2 print as "(t1, t2, (nil).SMsgList-R)", and no events print
        // as "((nil).SMsgList-R)".
        for (Term term : events) {
            if (hasEvents) {
                sb.append(", ");
            }
            sb.append(term.toString());
            hasEvents = true;
        }

        if (hasEvents) {
            sb.append(", ");
        }

        sb.append("(nil).SMsgList-R");

        sb.append(")");
    }

    private void variables2StringBuffer(StringBuffer sb) {
        sb.append("(");
        // Order follows HashMap iteration, not declaration order. Each pair is padded with spaces,
        // as in "( x : Nat )", and no variables give "()".
        for (Map.Entry<String, String> pair : typeof.entrySet()) {
            sb.append(" ");
            sb.append(pair.getKey());
            sb.append(" : ");
            sb.append(pair.getValue());
            sb.append(" ");
        }
        sb.append(")");
    }

    private void processVariables() {
        for (String[] pair : variables) {
            // Every pair must have exactly two entries, a variable and its sort.
            if (pair.length != 2) {
                throw new IllegalArgumentException("Bad variables argument to Role(...)");
            }

            String var = pair[0];
            // A variable declared a second time throws rather than overwriting its first sort.
            if (typeof.get(var) != null) {
                throw new IllegalArgumentException("Repeated variable argument to Role(...): " + var);
            }

            typeof.put(var, pair[1]);
        }
    }
}
