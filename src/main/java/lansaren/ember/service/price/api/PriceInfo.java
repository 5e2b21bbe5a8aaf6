/*
 * Read-only view of the latest prices for one symbol. Its default helpers pick a side, test for
 * emptiness, fall back between price sources and compute a midpoint from the getters.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

public interface PriceInfo {
    String getSymbol();

    @Decimal long getLastTradePrice();
    @Decimal long getLastBestOfferPrice();
    @Decimal long getLastBestBidPrice();

    @Decimal
    default
    long getSettlementPrice() {
        return Decimal64Utils.NULL;
    }

    @Decimal
    default long getPrice(final boolean isBid) {
        return isBid ? getLastBestBidPrice() : getLastBestOfferPrice();
    }

    /**
     * True only when all four prices, settlement included, are NULL; a single present price makes
     * it false.
     */
    default boolean isEmpty() {
        return  Decimal64Utils.isNull(getLastTradePrice()) &&
                Decimal64Utils.isNull(getLastBestBidPrice()) &&
                Decimal64Utils.isNull(getLastBestOfferPrice()) &&
                Decimal64Utils.isNull(getSettlementPrice());
    }

    @Decimal
    default long getBestAvailableMarketPrice(final boolean isBid) {
        // Fallback order is own side, then last trade, then the opposite side. For example, a bid
        // request with no bid and no trade returns the offer, or NULL if that is missing too.
        long result = isBid ? getLastBestBidPrice() : getLastBestOfferPrice();
        if (Decimal64Utils.isNull(result))
            result = getLastTradePrice();

        if (Decimal64Utils.isNull(result))
            result = isBid ? getLastBestOfferPrice() : getLastBestBidPrice();

        return result;
    }

    /**
     * @return Midpoint price calculated from top of the book (bid and offer) or
     * {@link Decimal64Utils#NULL} if either bid or offer is not available.
     */
    @Decimal
    default long getMidpointPrice() {
        final long bid = getLastBestBidPrice();
        final long offer = getLastBestOfferPrice();
        if (!Decimal64Utils.isNull(bid) && !Decimal64Utils.isNull(offer))
            return Decimal64Utils.divideByInteger (Decimal64Utils.add (bid, offer), 2);
        else
            return Decimal64Utils.NULL;
    }
}
