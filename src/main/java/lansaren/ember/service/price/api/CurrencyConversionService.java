package lansaren.ember.service.price.api;

import lansaren.anvil.util.annotation.Alphanumeric;

import javax.annotation.Nullable;

/**
 * Converts between a main currency and other currencies. Currency codes are passed as
 * alphanumeric-encoded longs, not strings.
 */
public interface CurrencyConversionService {

    /**
     * Returns the authoritative rate used to exchange amounts between the given currency and
     * this service's main currency.
     *
     * @param currency    An ISO code for the non-main currency.
     *
     * @return The {@link CurrencyRate} object for the given non-main currency, or {@code null}
     * if the currency of the requested currency rate is not supported by this pricing service.
     * The value returned by this method must be consistent with all implementations of
     * {@link PriceInfo#getSettlementPrice()}, i.e., SettlementPrice = CurrencyRate(SecurityCurrency).fromMainCurrency(PriceInfo.getSettlementPrice()).
     */
    @Nullable
    CurrencyRate getCurrencyRate(@Alphanumeric long currency);
}
