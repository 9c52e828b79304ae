package g2d.npa;

import g2d.terms.Term;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that a never pattern gives to a role's variables (the keys of Role.typeof); none at
 * first. A Substitution never changes: with() gives a new one, so a table cell's old value stays as
 * it was.
 */
public class Substitution {
    public final Role role;
    private final Map<String, Term> values;

    /**
     * The protocol is what AttackTableModel hands in; the values need only the role.
     */
    public Substitution(Role role, Protocol protocol) {
        this(role, new HashMap<String, Term>());
    }

    private Substitution(Role role, Map<String, Term> values) {
        this.role = role;
        this.values = values;
    }

    /**
     * A new Substitution like this one, but with var bound to value.
     */
    public Substitution with(String var, Term value) {
        Map<String, Term> nu = new HashMap<String, Term>(values);
        nu.put(var, value);
        return new Substitution(role, nu);
    }

    /**
     * @return the value of var, or null when it has none
     */
    public Term get(String var) {
        return values.get(var);
    }

    /**
     * The role's variable names, in the order they were declared.
     */
    public String[] variables() {
        String[] names = new String[role.variables.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = role.variables[i][0];
        }
        return names;
    }

    /**
     * The bound variables, in declaration order, as "X:Sort |-> term" joined by " ; "; empty when
     * none is bound.
     */
    public String toMaudeString() {
        StringBuffer sb = new StringBuffer();
        for (String var : variables()) {
            Term value = values.get(var);
            if (value != null) {
                if (sb.length() > 0) {
                    sb.append(" ; ");
                }
                sb.append(var).append(":").append(role.typeof.get(var));
                sb.append(" |-> ").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * What the table shows.
     */
    @Override
    public String toString() {
        return toMaudeString();
    }
}
