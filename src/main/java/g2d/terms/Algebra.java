package g2d.terms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sorts, their subsort pairs and constructors, plus a pool of finished terms that editors can
 * offer again.
 */
public class Algebra {
    public final Sort[] sorts;
    public final Subsorter subsorter;
    private final LinkedHashMap<String, Constructor> constructors =
        new LinkedHashMap<String, Constructor>();
    private final Set<Term> pool = new LinkedHashSet<Term>();

    /**
     * @param subsorts pairs {sub, sup}
     */
    public Algebra(Sort[] sorts, Sort[][] subsorts, Constructor[] constructors) {
        this.sorts = sorts;
        this.subsorter = new Subsorter(subsorts);
        for (Constructor op : constructors) {
            this.constructors.put(op.name, op);
        }
    }

    /**
     * @return the constructor of that name, or null
     */
    public Constructor getConstructor(String name) {
        return constructors.get(name);
    }

    /**
     * The constructors whose result sort is a subsort of s, in declaration order.
     */
    public ArrayList<Constructor> getConstructorsBySubsort(Sort s) {
        ArrayList<Constructor> retval = new ArrayList<Constructor>();
        for (Constructor op : constructors.values()) {
            if (subsorter.isSubsort(op.result, s)) {
                retval.add(op);
            }
        }
        return retval;
    }

    /**
     * The pooled terms whose sort is a subsort of s, or null when there are none.
     */
    public Set<Term> getPool(Sort s) {
        Set<Term> retval = new LinkedHashSet<Term>();
        for (Term t : pool) {
            if (subsorter.isSubsort(t.sort(), s)) {
                retval.add(t);
            }
        }
        return retval.isEmpty() ? null : retval;
    }

    public void addTerm2Pool(Term t) {
        pool.add(t);
    }
}
