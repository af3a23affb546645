/*
 * Value provider that reads the flag from the Postitial configuration on every load call, without
 * caching it.
 */
package unnamed;

import com.IQzone.postitial.Postitial;

public final class PostitialFlagSupplier implements ValueProvider {
    private Postitial postitial;
    
    public PostitialFlagSupplier(final Postitial postitial) {
        this.postitial = postitial;
    }
    
    @Override
    public final Object load() {
        return Postitial.getConfiguration(this.postitial).getFlag();
    }
}
