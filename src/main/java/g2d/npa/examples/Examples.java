package g2d.npa.examples;

import g2d.terms.Algebra;
import g2d.terms.Constructor;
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
}
