/*
 * Pushes new trade or bid/offer prices for a symbol as Decimal64 values.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;

public interface PriceInfoUpdater {

    void setTradePrice(CharSequence symbol, @Decimal long price);

    void setBidOfferPrice(CharSequence symbol, @Decimal long bid, @Decimal long offer);
}
