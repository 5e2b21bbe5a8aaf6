/*
 * Ten callbacks, one per security metadata update type, with no common update parameter, so a
 * dispatcher must pick the method for the concrete type it holds. A new instrument type needs a
 * new method here, which every implementer, Ember included, then has to provide.
 */
package lansaren.ember.service;

import lansaren.ember.message.smd.BondUpdate;
import lansaren.ember.message.smd.CfdUpdate;
import lansaren.ember.message.smd.CurrencyUpdate;
import lansaren.ember.message.smd.CustomInstrumentUpdate;
import lansaren.ember.message.smd.EquityUpdate;
import lansaren.ember.message.smd.EtfUpdate;
import lansaren.ember.message.smd.FutureUpdate;
import lansaren.ember.message.smd.IndexUpdate;
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticUpdate;

/**
 * Receiver of security metadata updates, one callback per instrument type.
 */
public interface InstrumentUpdateHandler {

    void onEquityUpdate(EquityUpdate update);

    void onFutureUpdate(FutureUpdate update);

    void onOptionUpdate(OptionUpdate update);

    void onCurrencyUpdate(CurrencyUpdate update);

    void onBondUpdate(BondUpdate update);

    void onIndexUpdate(IndexUpdate update);

    void onCfdUpdate(CfdUpdate update);

    void onEtfUpdate(EtfUpdate update);

    void onSyntheticUpdate(SyntheticUpdate update);

    void onCustomInstrumentUpdate(CustomInstrumentUpdate update);
}
