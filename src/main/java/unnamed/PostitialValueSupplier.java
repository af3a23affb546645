/*
 * Value provider that reads the value from the Postitial configuration on every load call, without
 * caching it.
 */
package unnamed;

import com.IQzone.postitial.Postitial;

public final class PostitialValueSupplier extends ValueProviderBase {
    private Postitial postitial;
    
    public PostitialValueSupplier(final Postitial postitial) {
        this.postitial = postitial;
    }
    
    @Override
    public final Object load() {
        return Postitial.getConfiguration(this.postitial).getValue();
    }

}
