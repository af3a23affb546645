/*
 * Treats its argument as an Activity and builds an AdService from it through AdTask.
 */
package unnamed;

import android.app.Activity;

public final class AdServiceFactory extends ActionFactory {
    @Override
    public final Object apply(Object activity) {
        Activity host = (Activity) activity;
        return (new AdTask(new ViewProvider(host), new AdWebViewFactory(host), AdService.class)).create();
    }
}
