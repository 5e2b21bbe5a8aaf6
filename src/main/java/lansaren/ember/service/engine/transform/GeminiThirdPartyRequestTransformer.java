/*
 * Adds custom attribute 115 to new, replace and cancel requests, holding the request's source id
 * as alphanumeric text. Mass cancel, status and mass status requests pass through untouched. The
 * buffer, builder and attribute objects are fields that each call clears and refills instead of
 * allocating new ones.
 */
package lansaren.ember.service.engine.transform;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.ember.message.trade.CustomAttribute;
import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassStatusRequest;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.MutableOrderRequest;
import lansaren.ember.message.trade.MutableOrderStatusRequest;
import lansaren.ember.service.OrderRequestTransformer;
import lansaren.ember.util.CustomAttributeListBuilder;
import lansaren.ember.util.ReusableCustomAttribute;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/**
 *  Injects tag 115 (OnBehalfOfCompID)
 */
public class GeminiThirdPartyRequestTransformer implements OrderRequestTransformer {
    private static final int OnBehalfOfCompID = 115;

    /**
     * Scratch text buffer for the source id; it is cleared before each use.
     */
    private final AsciiStringBuilder buffer = new AsciiStringBuilder(10);
    /**
     * Builds the one-element attribute list used when a request arrives without attributes; it is
     * cleared before each build.
     */
    private final CustomAttributeListBuilder attrBuilder = new CustomAttributeListBuilder(1);
    /**
     * Attribute object appended to requests that already carry an attribute list; it is cleared
     * and refilled on each call.
     */
    private final ReusableCustomAttribute attr = new ReusableCustomAttribute();

    @Override
    public boolean isReuseMutableRequest() {
        // Returns true, telling the caller this transformer edits the given mutable request in
        // place.
        return true;
    }

    @Override
    public void onNewOrderRequest(MutableOrderNewRequest request) {
        transform(request);
    }

    @Override
    public void onReplaceOrderRequest(MutableOrderReplaceRequest request) {
        transform(request);
    }

    @Override
    public void onCancelOrderRequest(MutableOrderCancelRequest request) {
        transform(request);
    }

    @Override
    public void onMassCancelOrderRequest(MutableOrderMassCancelRequest request) {
    }

    @Override
    public void onOrderStatusRequest(MutableOrderStatusRequest request) {
    }

    @Override
    public void onMassOrderStatusRequest(MutableOrderMassStatusRequest request) {
    }

    private void transform(MutableOrderRequest request) {
        // An existing list is extended rather than replaced, so attributes already on the request
        // are kept. The cast assumes the list is an ObjectArrayList; any other list type throws
        // ClassCastException.
        if (request.getAttributes() != null) {
            attr.clear();
            attr.setKey(OnBehalfOfCompID);
            attr.setValueAsAlphanumeric(request.getSourceId());

            ((ObjectArrayList<CustomAttribute>) request.getAttributes()).add(attr);
        } else {
            // Without an attribute list, a new list holding only tag 115 is built and set on the
            // request.
            ObjectList<CustomAttribute> customAttributes = attrBuilder
                .clear()
                .addText(OnBehalfOfCompID, buffer.clear().appendAlphanumeric(request.getSourceId()))
                .build();

            request.setAttributes(customAttributes);
        }
    }
}
