package g2d.npa.examples;

import g2d.npa.Protocol;
import g2d.npa.Role;
import g2d.npa.Syntax;
import g2d.terms.Algebra;
import g2d.terms.Constructor;
import g2d.terms.HoleTerm;
import g2d.terms.Sort;

/**
 * Example data for the editors: the Needham-Schroeder public-key protocol.
 */
public class Examples {
    private static final Sort MSG = new Sort("Msg");
    private static final Sort NAME = new Sort("Name");
    private static final Sort NONCE = new Sort("Nonce");
    private static final Sort FRESH = new Sort("Fresh");
    private static final Sort SMSG = new Sort("SMsg");

    /**
     * The NSPK message algebra: public and private key encryption, nonces, concatenation, the
     * names a, b and i, and the signed strand messages +(m) and -(m).
     */
    public static final Algebra NSPK = new Algebra(
        new Sort[]{MSG, NAME, NONCE, FRESH, SMSG},
        new Sort[][]{{NAME, MSG}, {NONCE, MSG}},
        new Constructor[]{
            new Constructor("pk", new Sort[]{NAME, MSG}, MSG),
            new Constructor("sk", new Sort[]{NAME, MSG}, MSG),
            new Constructor("n", new Sort[]{NAME, FRESH}, NONCE),
            new Constructor("_;_", new Sort[]{MSG, MSG}, MSG),
            new Constructor("a", new Sort[]{}, NAME),
            new Constructor("b", new Sort[]{}, NAME),
            new Constructor("i", new Sort[]{}, NAME),
            new Constructor("+", new Sort[]{MSG}, SMSG),
            new Constructor("-", new Sort[]{MSG}, SMSG)
        });

    /**
     * The strands of NSPK are written over Examples.NSPK, and a new event starts as a hole of sort
     * SMsg, to be filled with +(...) or -(...).
     */
    public static final Syntax NSPK_SYNTAX = new Syntax(NSPK, HoleTerm.fromSort(SMSG));

    /**
     * The roles of NSPK as the raw arrays that Role.parse reads: a name, the fresh names, the
     * strand's events (for Term.parseArray: a constructor's name, then its arguments, each a nested
     * array, a "name:Sort" variable or a constant) and the variables with their sorts.
     */
    public static final Object[][] NSPK_ROLES = new Object[][]{
        {
            "initiator",
            new String[]{"r1"},
            new Object[][]{
                {"+", new Object[]{"pk", "B:Name",
                                   new Object[]{"_;_", "A:Name",
                                                new Object[]{"n", "A:Name", "r1:Fresh"}}}},
                {"-", new Object[]{"pk", "A:Name",
                                   new Object[]{"_;_", new Object[]{"n", "A:Name", "r1:Fresh"},
                                                "N:Nonce"}}},
                {"+", new Object[]{"pk", "B:Name", "N:Nonce"}}
            },
            new String[][]{{"A", "Name"}, {"B", "Name"}, {"N", "Nonce"}}
        },
        {
            "responder",
            new String[]{"r2"},
            new Object[][]{
                {"-", new Object[]{"pk", "B:Name", new Object[]{"_;_", "A:Name", "N:Nonce"}}},
                {"+", new Object[]{"pk", "A:Name",
                                   new Object[]{"_;_", "N:Nonce",
                                                new Object[]{"n", "B:Name", "r2:Fresh"}}}},
                {"-", new Object[]{"pk", "B:Name", new Object[]{"n", "B:Name", "r2:Fresh"}}}
            },
            new String[][]{{"A", "Name"}, {"B", "Name"}, {"N", "Nonce"}}
        }
    };

    /**
     * A new Protocol of the NSPK roles; each call gives its own, since a Protocol changes as
     * roles are added and deleted.
     */
    public static Protocol nspkProtocol() {
        Role[] roles = new Role[NSPK_ROLES.length];
        for (int i = 0; i < roles.length; i++) {
            roles[i] = Role.parse(NSPK, NSPK_ROLES[i]);
        }
        return new Protocol(roles);
    }
}
