/*
 * Holds one fee tier: an optional minimum trading volume, plus taker and maker fees stored as
 * Decimal64 values in long fields. toString formats the tier and leaves out the volume when it is
 * undefined.
 */
package lansaren.ember.service.fees;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Optional;
import lansaren.anvil.util.annotation.Required;

public class FeeScheduleEntry {
    @Optional
    private long tradingVolume = Integer.MIN_VALUE; //Integer.MIN_VALUE means Undefined

    @Required
    @Decimal
    private long takerFee;

    @Required
    @Decimal
    private long makerFee;

    public long getTradingVolume() {
        return tradingVolume;
    }

    public void setTradingVolume(long tradingVolume) {
        this.tradingVolume = tradingVolume;
    }

    @Decimal
    public long getTakerFee() {
        return takerFee;
    }

    public void setTakerFee(@Decimal long takerFee) {
        this.takerFee = takerFee;
    }

    @Decimal
    public long getMakerFee() {
        return makerFee;
    }

    public void setMakerFee(@Decimal long makerFee) {
        this.makerFee = makerFee;
    }

    @Override
    public String toString() {
        AsciiStringBuilder result = new AsciiStringBuilder();
        // With the volume undefined, the text starts with a space, as in " Taker Fee: x Maker Fee:
        // y"; otherwise it begins with "Min.Volume: ".
        if(tradingVolume != Integer.MIN_VALUE)
            result.append("Min.Volume: ").append(tradingVolume);
        result.append(" Taker Fee: ").appendDecimal64(takerFee);
        result.append(" Maker Fee: ").appendDecimal64(makerFee);
        return result.toString();
    }
}
