/*
 * Converts amounts with one constant Decimal64 rate. It multiplies into the main currency unless
 * inverted, in which case the rate is quoted the other way and the two operations swap.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

public final class FixedCurrencyRate implements CurrencyRate {

    /**
     * A shared instance with a NULL rate, which NoPricingService returns for every currency.
     */
    public static final FixedCurrencyRate NULL = new FixedCurrencyRate(Decimal64Utils.NULL);

    @Decimal private final long   rate;
    private final boolean  inverted;

    public FixedCurrencyRate (String rate) {
        this(Decimal64Utils.parse(rate), false);
    }

    public FixedCurrencyRate (String rate, boolean inverted) {
        this(Decimal64Utils.parse(rate), inverted);
    }

    public FixedCurrencyRate (double rate) {
        this(Decimal64Utils.fromDouble(rate));
    }

    public FixedCurrencyRate (double rate, boolean inverted) {
        this(Decimal64Utils.fromDouble(rate), inverted);
    }

    public FixedCurrencyRate (@Decimal long rate) {
        this(rate, false);
    }

    public FixedCurrencyRate (@Decimal long rate, boolean inverted) {
        this.rate = rate;
        this.inverted = inverted;
    }

    @Override
    public long toMainCurrency (@Decimal final long amount) {
        // Example: with rate 1.25 not inverted, 100 becomes 125 in the main currency; inverted,
        // 100 / 1.25 gives 80.
        if (inverted)
            return Decimal64Utils.divide(amount, rate);
        else
            return Decimal64Utils.multiply(amount, rate);
    }

    @Override
    public long fromMainCurrency (@Decimal final long amount) {
        // Mirror of toMainCurrency, so with rate 1.25 not inverted, 125 goes back to 100.
        if (inverted)
            return Decimal64Utils.multiply(amount, rate);
        else
            return Decimal64Utils.divide(amount, rate);
    }
}
