package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;

/**
 * Mechanism for converting amounts between currencies.
 */
public interface CurrencyRate {

    /**
     * Converts an amount in this currency to the main currency.
     *
     * @param amount  An amount in this currency.
     *
     * @return The equivalent amount in the main currency.
     */
    @Decimal  long  toMainCurrency(@Decimal long amount);

    /**
     * Converts an amount in the main currency to this currency.
     *
     * @param amount  An amount in the main currency.
     *
     * @return The equivalent amount in this currency.
     */
    @Decimal  long  fromMainCurrency(@Decimal long amount);
}
