/*
 * Looks up instrument data by symbol, returning null for an unknown symbol, and visits every known
 * instrument through forEach; implementations are marked for single-thread use.
 */
package lansaren.ember.service.op;

import lansaren.ember.service.data.InstrumentInfo;

import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.jcip.annotations.NotThreadSafe;

@NotThreadSafe
public interface SecurityMetadataProvider<Instrument extends InstrumentInfo> {
    @Nullable
    Instrument get(CharSequence symbol);

    void forEach(@Nonnull Consumer<Instrument> visitor);
}
