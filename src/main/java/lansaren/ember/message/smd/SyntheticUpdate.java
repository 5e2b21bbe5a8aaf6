/*
 * Synthetic instrument update: the shared fields plus a list of legs, where hasLegs tells whether
 * getLegs holds one.
 */
package lansaren.ember.message.smd;

import lansaren.util.collections.generated.ObjectList;

/** Update of a synthetic instrument. */
public interface SyntheticUpdate extends InstrumentUpdate {

    boolean                             hasLegs();

    ObjectList<SyntheticLeg>            getLegs();
}
