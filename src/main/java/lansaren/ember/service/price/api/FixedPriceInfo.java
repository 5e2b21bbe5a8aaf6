/*
 * Reports one constant price for a symbol as its last trade, best bid, best offer and settlement
 * price.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;

public class FixedPriceInfo implements PriceInfo {

    private final String symbol;

    @Decimal
    private final long fixedPrice;

    public FixedPriceInfo(CharSequence symbol, @Decimal long fixedPrice) {
        // Keeps the symbol as a String, which getSymbol returns and toString prints.
        this.symbol = CharSequenceUtil.toString(symbol);
        this.fixedPrice = fixedPrice;
    }

    @Override
    @Decimal
    public long getLastTradePrice() {
        return fixedPrice;
    }

    @Override
    @Decimal
    public long getLastBestOfferPrice() {
        return fixedPrice;
    }

    @Override
    @Decimal
    public long getLastBestBidPrice() {
        return fixedPrice;
    }

    @Override
    public long getSettlementPrice() {
        return fixedPrice;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }


    @Override
    public String toString() {
        // Gives the symbol, then @, then the price as Decimal64 text.
        return symbol + "@" + Decimal64Utils.toString(fixedPrice);
    }
}
