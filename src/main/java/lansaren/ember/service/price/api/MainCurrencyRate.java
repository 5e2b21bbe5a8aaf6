/*
 * Identity conversion for the main currency itself: both directions return the amount unchanged,
 * as a rate of 1 would.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;

public final class MainCurrencyRate implements CurrencyRate {

    @Override
    @Decimal
    public long toMainCurrency (@Decimal final long amount) {
        return amount;
    }

    @Override
    @Decimal
    public long fromMainCurrency (@Decimal final long amount) {
        return amount;
    }

}
