/*
 * Empty instrument catalogue: get returns null for every symbol and forEach never calls the
 * visitor. EnrichingEmber uses it as the default provider.
 */
package lansaren.ember.service.op;

import lansaren.ember.service.data.InstrumentInfo;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class SecurityMetadataProviderStub implements SecurityMetadataProvider<InstrumentInfo> {

    @Nullable
    @Override
    public InstrumentInfo get(CharSequence symbol) {
        return null;
    }

    @Override
    public void forEach(@NotNull Consumer<InstrumentInfo> visitor) {

    }
}
