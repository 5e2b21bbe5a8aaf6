/*
 * Looks up the Decimal64 taker and maker fees for a symbol, and reports two flags:
 * assume-taker-side and inverse.
 */
package lansaren.ember.service.fees;

import com.epam.deltix.dfp.Decimal;

public interface FeeScheduleLookup {

    @Decimal
    long getTakerFee(CharSequence symbol);

    @Decimal
    long getMakerFee(CharSequence symbol);

    boolean isAssumeTakerSide();

    boolean isInverse();
}
