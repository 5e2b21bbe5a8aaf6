/*
 * Instrument info that, beyond the prices from its parent, keeps its own copy of the legs from the
 * latest synthetic update that carries legs.
 */
package lansaren.ember.service.data;

import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.util.collections.CollectionUtil;
import lansaren.util.collections.generated.ObjectList;

/**
 * Sample instrument info, provides legs for synthetic, used in {@link SimSecurityMetadataService}.
 */
public class SimInstrumentInfo extends SimpleInstrumentInfo {

    /**
     * Null until a synthetic update with legs arrives; hasLegs tests for that.
     */
    private ObjectList<SyntheticLeg>    legs;

    public SimInstrumentInfo(PriceInfo priceInfo, InstrumentType instrumentType) {
        super(priceInfo, instrumentType);
    }

    public boolean                         hasLegs() {
        return legs != null;
    }

    public ObjectList<SyntheticLeg>        getLegs() {
        return legs;
    }

    @Override
    public void                            onSyntheticUpdate(SyntheticUpdate update) {
        super.onSyntheticUpdate(update);

        // Each leg is copied with its own copy(), so the stored list does not share leg objects
        // with the update. An update without legs keeps the previous list.
        if (update.hasLegs()) {
            //noinspection Convert2MethodRef
            legs = CollectionUtil.copy(update.getLegs(), x -> x.copy());
        }
    }

}
