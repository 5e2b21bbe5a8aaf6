/*
 * Checks parsing, printing and equality of projection paths written as Key[value] steps joined by
 * "/". Paths come from ConstProjectionPath.valueOf, either on text or on a path built by
 * ProjectionPathParser. Empty text yields the root, and malformed text must be refused with
 * IllegalArgumentException.
 */
package lansaren.ember.service.oms.position;

import lansaren.ember.message.risk.ProjectionKey;
import org.junit.Test;

import static org.junit.Assert.*;

public class ProjectionPathTest {
    private static final String TEXT = "Currency[USD]/Symbol[EURUSD]";

    @Test
    public void parsedPathPrintsAndCompares() {
        ConstProjectionPath path = ConstProjectionPath.valueOf(TEXT);
        assertEquals(2, path.size());
        assertEquals(ProjectionKey.Currency, path.getProjection().getProjectionKey(0));
        assertEquals(ProjectionKey.Symbol, path.getLastProjectionKey());
        assertEquals("EURUSD", path.getLastProjectionValue().toString());
        assertEquals(TEXT, path.toString());

        // The parser takes a factory that builds a Projection from each key's text, and the
        // resulting path prints back to the same text.
        ProjectionPath parsed = new ProjectionPathParser().parse(TEXT, key -> new Projection(key.toString()));
        assertEquals(TEXT, parsed.toString());
        // The copy from the parsed path is equal and has the same hash, so equality rests on keys
        // and values, not on how the path was built.
        ConstProjectionPath copy = ConstProjectionPath.valueOf(parsed);
        assertEquals(path, copy);
        assertEquals(path.hashCode(), copy.hashCode());
        assertEquals(path, ConstProjectionPath.valueOf(path.toString()));

        // A different last value, a different key at the same level, and a shorter path each make
        // the paths unequal.
        assertNotEquals(path, ConstProjectionPath.valueOf("Currency[USD]/Symbol[GBPUSD]"));
        assertNotEquals(path, ConstProjectionPath.valueOf("Currency[USD]/RootSymbol[EURUSD]"));
        assertNotEquals(path, ConstProjectionPath.valueOf("Symbol[EURUSD]"));
    }

    @Test
    public void emptyTextIsRoot() {
        // Empty text maps to the shared Projection.ROOT with size 0, null last key and value, and
        // empty text output.
        ConstProjectionPath root = ConstProjectionPath.valueOf("");
        assertSame(Projection.ROOT, root.getProjection());
        assertEquals(0, root.size());
        assertNull(root.getLastProjectionKey());
        assertNull(root.getLastProjectionValue());
        assertEquals("", root.toString());
    }

    @Test
    public void syntaxErrorsRefused() {
        // Cases: trailing or leading slash, unclosed bracket, bracket without opening, missing
        // separator, doubled bracket, key without value, and a key name the parser refuses.
        String[] bad = {"Currency[USD]/", "/Currency[USD]", "Currency[USD", "Currency]",
                "Currency[USD]Symbol[EURUSD]", "Currency[[USD]", "Currency", "Sector[Tech]"};
        for (String text : bad) {
            try {
                ConstProjectionPath.valueOf(text);
                // fail throws AssertionError, which the IllegalArgumentException catch does not
                // trap, so any accepted string fails the test.
                fail("accepted " + text);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
