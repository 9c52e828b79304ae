/*
 * Pairs a parameter name with a sort name. Instances are built directly or by parse from untyped
 * values, which must both be Strings, and they print as "(param : sort)".
 */
package g2d.npa;

public class Binding {
    public final String param;
    public final String sort;

    public Binding(String param, String sort) {
        this.param = param;
        this.sort = sort;
    }

    public static Binding parse(Object[] bindingArray) {
        // The array must hold exactly two elements; null or any other length throws
        // IllegalArgumentException.
        if (bindingArray == null || bindingArray.length != 2) {
            throw new IllegalArgumentException("Bad arguments to Binding(Object[] bindingArray): " + bindingArray);
        }

        return parse(bindingArray[0], bindingArray[1]);
    }

    public static Binding parse(Object param, Object sort) {
        // instanceof is false for null, so null elements are rejected here as well.
        if (!(param instanceof String) ||
            !(sort instanceof String)) {
            throw new IllegalArgumentException("Bad arguments to parse( ... )");
        }

        return new Binding((String) param,
                           (String) sort);
    }

    @Override
    public String toString() {
        // For example, param "x" and sort "Nat" give "(x : Nat)".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(param);
        sb.append(" : ");
        sb.append(sort);
        sb.append(")");

        return sb.toString();
    }
}
