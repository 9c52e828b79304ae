/*
 * An ordered, duplicate-allowing list of fresh variable names. It can be built from an array,
 * another set, or one whitespace-separated string, and it prints as the names joined by single
 * spaces.
 */
package g2d.npa;

import java.util.ArrayList;
import java.util.Arrays;

public class FreshSet extends ArrayList<String> {
    public FreshSet() {
        super();
    }

    public FreshSet(String[] freshvars) {
        super(Arrays.asList(freshvars));
    }

    public FreshSet(FreshSet freshvars) {
        super(freshvars);
    }

    public FreshSet(String raw) {
        // Splits on runs of whitespace, so "a  b" gives [a, b], but leading whitespace yields an
        // empty first name.
        this(raw.split("\\s+"));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        toStringBuffer(sb);
        return sb.toString();
    }

    /**
     * Appends into the caller's buffer without brackets; an empty set appends nothing.
     */
    public void toStringBuffer(StringBuffer sb) {
        boolean hasFresh = false;

        for (String fresh : this) {
            if (hasFresh) {
                sb.append(" ");
            }
            sb.append(fresh);
            hasFresh = true;
        }
    }
}
