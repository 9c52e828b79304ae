package g2d.terms;

/**
 * An operation of an algebra: a name, the sorts of its arguments and the sort of its result. A
 * constructor without arguments is a constant.
 */
public class Constructor {
    public final String name;
    public final Sort[] arguments;
    public final Sort result;

    public Constructor(String name, Sort[] arguments, Sort result) {
        this.name = name;
        this.arguments = arguments;
        this.result = result;
    }

    /**
     * The constructor applied to a fresh hole for each argument; a constant has none.
     */
    public Term expand(Subsorter s) {
        Term[] holes = new Term[arguments.length];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = HoleTerm.fromSort(arguments[i]);
        }
        return new OpTerm(this, holes);
    }

    /**
     * What the chooser shows, e.g. "pk(Name, Msg) : Msg", or "a : Name" for a constant.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(name);
        if (arguments.length > 0) {
            sb.append("(");
            for (int i = 0; i < arguments.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(arguments[i]);
            }
            sb.append(")");
        }
        sb.append(" : ");
        sb.append(result);
        return sb.toString();
    }
}
