/*
 * Synthetic instrument update that holds its own values: the shared fields via the base class,
 * plus a list of legs. Each leg is copied, so this update never shares a leg object with its
 * source. A null list means no legs.
 */
package lansaren.ember.message.smd;

import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/** SyntheticUpdate that keeps its own copy of every field. */
public class MutableSyntheticUpdate extends MutableInstrumentUpdate implements SyntheticUpdate {

    /**
     * Null means no legs; an empty list counts as having legs, because hasLegs only checks for
     * null.
     */
    private ObjectArrayList<SyntheticLeg>   legs;

    public MutableSyntheticUpdate() {
    }

    public MutableSyntheticUpdate(SyntheticUpdate update) {
        copyFrom(update);
        setLegs(update.hasLegs() ? update.getLegs() : null);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.SYNTHETIC;
    }

    @Override
    public boolean                      hasLegs() {
        return legs != null;
    }

    @Override
    public ObjectList<SyntheticLeg>     getLegs() {
        return legs;
    }

    /** Keeps copies of the legs; null = no legs. */
    public void                         setLegs(ObjectList<SyntheticLeg> legs) {
        if (legs == null) {
            this.legs = null;
        } else {
            this.legs = new ObjectArrayList<>(legs.size());
            for (int i = 0; i < legs.size(); i++) {
                this.legs.add(legs.get(i).copy());
            }
        }
    }
}
