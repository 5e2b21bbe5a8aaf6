/*
 * Checks that the transformer adds a custom attribute with key 115, holding the source id as text,
 * to new, replace and cancel requests, and leaves mass cancel requests unchanged.
 */
package lansaren.ember.service.engine.transform;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.CustomAttribute;
import lansaren.ember.message.trade.MutableCustomAttribute;
import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassCancelRequest;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class GeminiThirdPartyRequestTransformerTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own transformer.
     */
    private final GeminiThirdPartyRequestTransformer transformer = new GeminiThirdPartyRequestTransformer();

    /**
     * The source id goes in through AlphanumericCodec.encode("CLIENT1"), and the attribute value
     * must read back as the plain text CLIENT1.
     */
    private static void assertTag(CustomAttribute attribute) {
        assertEquals(115, attribute.getKey());
        assertEquals("CLIENT1", attribute.getValue().toString());
    }

    @Test
    public void addsSourceIdAsTag115ToNewReplaceAndCancelRequests() {
        // The new request starts without an attribute list and ends with exactly one attribute, so
        // the transformer supplies a list when none exists.
        MutableOrderNewRequest newRequest = new MutableOrderNewRequest();
        newRequest.setSourceId(AlphanumericCodec.encode("CLIENT1"));
        transformer.onNewOrderRequest(newRequest);
        ObjectList<CustomAttribute> attributes = newRequest.getAttributes();
        assertEquals(1, attributes.size());
        assertTag(attributes.get(0));

        // The replace request already carries an attribute with key 1. Afterwards that attribute
        // stays first and the 115 attribute is appended as the second.
        MutableCustomAttribute existing = new MutableCustomAttribute();
        existing.setKey(1);
        existing.setValue("x");
        ObjectArrayList<CustomAttribute> list = new ObjectArrayList<>();
        list.add(existing);
        MutableOrderReplaceRequest replace = new MutableOrderReplaceRequest();
        replace.setSourceId(AlphanumericCodec.encode("CLIENT1"));
        replace.setAttributes(list);
        transformer.onReplaceOrderRequest(replace);
        assertEquals(2, replace.getAttributes().size());
        assertEquals(1, replace.getAttributes().get(0).getKey());
        assertTag(replace.getAttributes().get(1));

        MutableOrderCancelRequest cancel = new MutableOrderCancelRequest();
        cancel.setSourceId(AlphanumericCodec.encode("CLIENT1"));
        transformer.onCancelOrderRequest(cancel);
        // For the cancel request only the first attribute is checked.
        assertTag(cancel.getAttributes().get(0));
    }

    @Test
    public void leavesMassRequestsAlone() {
        MutableOrderMassCancelRequest massCancel = new MutableOrderMassCancelRequest();
        massCancel.setSourceId(AlphanumericCodec.encode("CLIENT1"));
        transformer.onMassCancelOrderRequest(massCancel);
        // The mass cancel has a source id set, yet its attribute list stays null.
        assertNull(massCancel.getAttributes());
    }
}
