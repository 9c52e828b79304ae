package g2d.terms;

import java.util.ArrayList;

/**
 * Answers subsort questions from an algebra's declared pairs, each {sub, sup}, taken transitively.
 */
public class Subsorter {
    private final Sort[][] pairs;

    public Subsorter(Sort[][] pairs) {
        this.pairs = pairs;
    }

    /**
     * True when sub equals sup, or a chain of declared pairs leads up from sub to sup.
     */
    public boolean isSubsort(Sort sub, Sort sup) {
        ArrayList<Sort> reached = new ArrayList<Sort>();
        reached.add(sub);
        // Each sort reached is checked once; its declared supersorts join the end of the list.
        for (int i = 0; i < reached.size(); i++) {
            Sort sort = reached.get(i);
            if (sort.equals(sup)) {
                return true;
            }
            for (Sort[] pair : pairs) {
                if (pair[0].equals(sort) && !reached.contains(pair[1])) {
                    reached.add(pair[1]);
                }
            }
        }
        return false;
    }
}
