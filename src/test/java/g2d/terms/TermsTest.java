/*
 * Unit tests for sorts and terms, run against the NSPK example algebra. They check that subsorting
 * is transitive and one-way, and that subterm positions match the printed text with arguments
 * listed before their parents. They also check that expand builds a new term instead of changing
 * the old one. The last two tests cover the inputs that parseArray and Variable.parseDeclaration
 * refuse.
 */
package g2d.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import g2d.npa.examples.Examples;

import java.util.ArrayList;

import org.junit.Test;

public class TermsTest {
    static final Algebra NSPK = Examples.NSPK;

    @Test
    public void subsortingIsTransitiveAndOneWay() {
        Sort a = new Sort("A"), b = new Sort("B"), c = new Sort("C");
        // Each pair lists the lower sort first: A below B and B below C give A below C.
        Subsorter s = new Subsorter(new Sort[][]{{a, b}, {b, c}});
        assertTrue(s.isSubsort(a, c));
        // A new Sort named "B" counts as a subsort of b, so the check is reflexive and does not
        // need the same instance.
        assertTrue(s.isSubsort(new Sort("B"), b));
        assertFalse(s.isSubsort(c, a));
        assertEquals(7, NSPK.getConstructorsBySubsort(new Sort("Msg")).size());
    }

    @Test
    public void positionsListArgumentsFirstSoAHitPicksTheSmallestSubterm() {
        // Each array gives a constructor name followed by its arguments, and "r:Fresh" declares a
        // variable of sort Fresh.
        Term t = Term.parseArray(new Object[]{"pk", "a", new Object[]{"n", "b", "r:Fresh"}}, NSPK);
        assertEquals("pk(a, n(b, r:Fresh))", t.toString());
        ArrayList<TermPosition> positions = t.getSubtermPositions();
        for (TermPosition tp : positions) {
            assertEquals(tp.term.toString().length(), tp.stop - tp.start);
            assertEquals(tp.term.toString(), t.toString().substring(tp.start, tp.stop));
        }
        // The whole term comes last, which is why the first span found by hit is the innermost
        // one.
        assertSame(t, positions.get(positions.size() - 1).term);
        // In "pk(a, n(b, r:Fresh))" offset 8 is the 'b', which lies inside b, n(...) and the whole
        // term, and b is listed first.
        assertEquals("b", hit(positions, 8).term.toString());
        assertEquals("Name", hit(positions, 8).sort().toString());
        assertEquals("n(b, r:Fresh)", hit(positions, 6).term.toString());
        assertEquals("Msg", hit(positions, 6).sort().toString());
    }

    private static TermPosition hit(ArrayList<TermPosition> positions, int point) {
        for (TermPosition tp : positions) {
            // The bounds are inclusive, so a point at a span's stop still matches that span.
            if (point >= tp.start && point <= tp.stop) {
                return tp;
            }
        }
        return null;
    }

    @Test
    public void expandLeavesTheOldTermUnchanged() {
        Term old = NSPK.getConstructor("_;_").expand(NSPK.subsorter);
        ArrayList<TermPosition> positions = old.getSubtermPositions();
        // Index 1 is the second "[Msg]" hole, because both argument holes come before the whole
        // term.
        Term nu = old.expand(positions.get(1), NSPK.getConstructor("i").expand(NSPK.subsorter), NSPK.subsorter);
        assertEquals("_;_([Msg], [Msg])", old.toString());
        assertEquals("_;_([Msg], i)", nu.toString());
        assertEquals(1, nu.holeCount());
        // With a new hole of sort Msg as the target, expand returns the very same instance.
        assertSame(old, old.expand(HoleTerm.fromSort(new Sort("Msg")), nu, NSPK.subsorter));
    }

    @Test
    public void parseArrayRefusesUnknownNamesAndWrongArity() {
        // An empty array yields null instead of an exception.
        assertNull(Term.parseArray(new Object[]{}, NSPK));
        // Each row must throw IllegalArgumentException, and a row that parses fails the test,
        // naming its head.
        for (Object[] bad : new Object[][]{{"pk", "a"}, {"zz"}, {"+", "c"}}) {
            try {
                Term.parseArray(bad, NSPK);
                fail("parsed " + bad[0]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void parseDeclarationRefusesAnEmptyNameAndASortNotBelow() {
        Sort name = new Sort("Name");
        // A one-element array acts as an out-parameter that receives the reason for a refusal.
        String[] reason = new String[1];
        assertNull(Variable.parseDeclaration("", name, NSPK, reason));
        assertNull(Variable.parseDeclaration("x:Msg", name, NSPK, reason));
        assertEquals("Msg is not a valid subsort of Name", reason[0]);
        // Surrounding spaces are trimmed, and a name given without a sort takes the expected sort
        // Name.
        assertEquals(new Variable("x", name), Variable.parseDeclaration(" x ", name, NSPK, reason));
    }
}
