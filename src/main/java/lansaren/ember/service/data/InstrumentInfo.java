/*
 * Read access to an instrument's symbol, type, settlement price and the market price for the side
 * chosen by isBid, combined with handling of instrument updates.
 */
package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;

import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.service.InstrumentUpdateHandler;

public interface InstrumentInfo extends InstrumentUpdateHandler {
    String getSymbol();

    InstrumentType getInstrumentType();

    @Decimal
    long getMarketPrice(boolean isBid);

    @Decimal
    long getSettlementPrice();
}
