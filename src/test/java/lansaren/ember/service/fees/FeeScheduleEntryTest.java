/*
 * Checks FeeScheduleEntry.toString: taker and maker fees always print, and a "Min.Volume" prefix
 * appears only once a trading volume is set. Without it the text starts with a space.
 */
package lansaren.ember.service.fees;

import com.epam.deltix.dfp.Decimal64Utils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FeeScheduleEntryTest {
    @Test
    public void printsFeesWithTheVolumeOnlyWhenDefined() {
        FeeScheduleEntry entry = new FeeScheduleEntry();
        entry.setTakerFee(Decimal64Utils.parse("0.0025"));
        entry.setMakerFee(Decimal64Utils.parse("0.001"));
        assertEquals(" Taker Fee: 0.0025 Maker Fee: 0.001", entry.toString());

        entry.setTradingVolume(1000000);
        assertEquals("Min.Volume: 1000000 Taker Fee: 0.0025 Maker Fee: 0.001", entry.toString());
    }
}
