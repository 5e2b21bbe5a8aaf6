/*
 * Tests CustomAttributeListBuilder and ReusableCustomAttribute. The first test builds a list of
 * typed values through chained calls and checks how each value is rendered as text. It then checks
 * that copies taken before clear() keep their values, while the builder's own attributes are
 * handed out again. The second test checks the JSON form, equality with a MutableCustomAttribute,
 * copy() and hashCode().
 */
package lansaren.ember.util;

import com.epam.deltix.dfp.Decimal64Utils;
import lansaren.anvil.util.AppendableEntryBuilder;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.CustomAttribute;
import lansaren.ember.message.trade.MutableCustomAttribute;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;
import org.junit.Test;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CustomAttributesTest {
    private enum Color { RED }

    private static String text(ObjectList<CustomAttribute> list, int index) {
        return list.get(index).getValue().toString();
    }

    @Test
    public void buildsTypedValuesAsTextAndReusesPooledAttributes() {
        // The builder is constructed with 2, yet nine attributes are added below, so the test
        // expects the list to grow past that number.
        CustomAttributeListBuilder builder = new CustomAttributeListBuilder(2);
        ObjectList<CustomAttribute> list = builder.begin()
            .addDecimal(1, Decimal64Utils.parse("1.5"))
            .addBoolean(2, true)
            .addInteger(3, 42)
            .addInteger(4, 7L)
            .addChar(5, 'x')
            .addEnum(6, Color.RED)
            .addAlphanumeric(7, AlphanumericCodec.encode("CME"))
            .addText(8, "abc")
            .addDecimal(9, Decimal64Utils.NaN)
            .build();
        assertEquals(9, list.size());
        assertEquals("1.5", text(list, 0));
        // A boolean true is expected to render as "Y", not "true".
        assertEquals("Y", text(list, 1));
        assertEquals("42", text(list, 2));
        assertEquals("7", text(list, 3));
        assertEquals("x", text(list, 4));
        assertEquals("RED", text(list, 5));
        assertEquals("CME", text(list, 6));
        assertEquals("abc", text(list, 7));
        // A NaN decimal is expected to render as empty text rather than "NaN".
        assertEquals("", text(list, 8));
        // Keys are kept as given: position 7 holds key 8, the eighth attribute added.
        assertEquals(8, list.get(7).getKey());

        // An identity-based set is used so that later checks match the same objects by reference,
        // not attributes that are merely equal.
        Set<CustomAttribute> pooled = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < list.size(); i++)
            pooled.add(list.get(i));
        ObjectArrayList<CustomAttribute> copies = new ObjectArrayList<>();
        // Copies are taken before clear(), so they must not share the builder's attributes.
        builder.allocatingCopyAll(copies);
        builder.clear();
        assertTrue(builder.isEmpty());
        assertEquals("1.5", copies.get(0).getValue().toString());
        assertEquals("abc", copies.get(7).getValue().toString());

        builder.addText(10, "again");
        // After clear(), the first attribute handed out is one of the earlier objects, which shows
        // that clear() lets the builder reuse them.
        assertTrue(pooled.contains(builder.build().get(0)));
        assertEquals("again", text(builder.build(), 0));
        // The copy still reads "1.5" although its source object now holds "again", which proves it
        // is independent.
        assertEquals("1.5", copies.get(0).getValue().toString());
    }

    @Test
    public void reusableAttributePrintsJsonAndComparesByKeyAndValue() {
        ReusableCustomAttribute attribute = new ReusableCustomAttribute();
        attribute.setKey(5);
        attribute.setValue("a\"b");
        AppendableEntryBuilder json = new AppendableEntryBuilder(16);
        attribute.appendTo(json);
        // The key is written as a bare number, and the quote inside the value is escaped as \".
        assertEquals("{\"$type\":\"CustomAttribute\",\"key\":5,\"value\":\"a\\\"b\"}", json.toString());

        MutableCustomAttribute other = new MutableCustomAttribute();
        other.setKey(5);
        other.setValue("a\"b");
        // Equality holds across two CustomAttribute implementations with the same key and value.
        assertTrue(attribute.equals(other));
        assertEquals(attribute, attribute.copy());
        assertEquals(attribute.hashCode(), new ReusableCustomAttribute(other).hashCode());

        other.setValue("c");
        assertNotEquals(attribute, other);
        attribute.clear();
        attribute.setKey(5);
        // With the value cleared and only key 5 set, the hash equals the key, so an absent value
        // adds nothing to it.
        assertEquals(5, attribute.hashCode());
    }
}
